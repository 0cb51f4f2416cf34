/*
 * Shows one goods item's detail page. Setup wires share, retry and brand-link handlers, then lets
 * a Handler insert the info view and, 300 ms later, the property view with an animation. The goods
 * id comes from the intent extra or, when the activity is opened by a link, from its query value,
 * and the detail is fetched on a background thread. showDetail stores mDetailBean and brandId.
 * Buy, add-cart and share are ignored until mDetailBean is set, and brandId decides whether the
 * locally stored cart counts for the badge. Server results return through UI-thread methods, which
 * show a login dialog when the code is -1.
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.backstack.BackStackActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.DetailBean;
import com.renmenix.bean.GoodsInfoBean;
import com.renmenix.bean.GoodsSizeBean;
import com.renmenix.bean.request.DetailRequest;
import com.renmenix.bean.request.FavoritRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.CartAddResponse;
import com.renmenix.bean.response.DetailResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.database.CakeInfo;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.DetailPagerAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.Social;
import com.renmenix.util.StringUtils;
import com.renmenix.view.DetailInfoView;
import com.renmenix.view.DetailPropertyView;
import com.renmenix.view.ImmediateBuyView;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.renmenix.view.ShareView;
import com.renmenix.view.atuorecycleviewpager.AutoScrollViewPager;
import com.renmenix.view.atuorecycleviewpager.CirclePageIndicator;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * @description 詳情
 * 
 *
 */
@EActivity(R.layout.activity_detail)
public class CakeDetailActivity extends MobclickAgentActivity {
	// 商品基本信息界面
	private static final int VIEW_DETAIL_INFO = 0;
	// 商品属性
	private static final int VIEW_PROPERTY = 1;

	@ViewById
	AutoScrollViewPager viewPager;
	@ViewById
	CirclePageIndicator indicator;
	@ViewById
	LXTitleBarView titleBar;
	@ViewById
	LoadingView loadingView;

	@ViewById(R.id.cart_number) TextView cart_num;
	@ViewById(R.id.cart_image) LinearLayout cartImage;
	@ViewById TextView buyBtn;
	@ViewById LinearLayout addCartBtn;
	
	/**
	 * Created in AfterViews rather than injected, and added to content by the handler.
	 */
	DetailInfoView detailInfoView;
	DetailPropertyView detailPropertyView;
	@ViewById
	LinearLayout content;
	private ImmediateBuyView immediateBuyView;
	// 详情實體對象
	private DetailBean mDetailBean;

	/**
	 * Set from the extra or the link data in AfterViews; the retry handler reloads with this same
	 * value.
	 */
	private String goodsId = "";
	
	/**
	 * Null until a detail loads, so badge and cart checks made earlier pass null to isSampleShop.
	 */
	private String brandId = null;
	@RestService
	RestLouxia mRestHome;
	DBUtilsCakeInfo dbUtils = new DBUtilsCakeInfo(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Both views get a 15dp top margin converted to pixels for the device density.
			params.topMargin = (int) AbViewUtil.dip2px(CakeDetailActivity.this,
					15);

			Animation anim = AnimationUtils.loadAnimation(
					CakeDetailActivity.this, R.anim.home_view_anim);
			switch (msg.what) {
			case VIEW_DETAIL_INFO:
				content.addView(detailInfoView, params);
				detailInfoView.startAnimation(anim);
				// Delays the property view by 300 ms so its animation starts after the info
				// view's.
				handler.sendEmptyMessageDelayed(VIEW_PROPERTY, 300);
				break;

			case VIEW_PROPERTY:
				content.addView(detailPropertyView, params);
				detailPropertyView.startAnimation(anim);
				content.setBackgroundResource(R.color.gray_F5F5F5);
				// An empty View is appended with the same params, adding a 15dp gap after the
				// property view.
				View view = new View(CakeDetailActivity.this);
				content.addView(view,params);
				break;

			default:
				break;
			}
		}

	};

	@Click
	void buyBtn() {
		if (mDetailBean != null) {
			// Passes false and no brand id, whereas addCartBtn passes true and the current
			// brandId.
			immediateBuyView = new ImmediateBuyView(CakeDetailActivity.this,
					false,null);
			// 设置允许在外点击消失
			immediateBuyView.setFocusable(true);
			immediateBuyView.showAtLocation(findViewById(R.id.bottomBtn),
					Gravity.BOTTOM, 0, 0);
			immediateBuyView.setData(mDetailBean);
			MobclickAgent.onEvent(CakeDetailActivity.this, "detail_event_buy");
		}
	}

	@Click
	void addCartBtn() {

		if (mDetailBean != null) {
			immediateBuyView = new ImmediateBuyView(CakeDetailActivity.this,
					true,brandId);
			// 设置允许在外点击消失
			immediateBuyView.setFocusable(true);
			immediateBuyView.showAtLocation(findViewById(R.id.bottomBtn),
					Gravity.BOTTOM, 0, 0);
			immediateBuyView.setData(mDetailBean);
			// The popup may change the locally stored cart, so the badge is recounted when it
			// closes.
			immediateBuyView.setOnDismissListener(new PopupWindow.OnDismissListener(){

				@Override
				public void onDismiss() {
					setCartNumber(cart_num);
				}
				
			});
			MobclickAgent.onEvent(CakeDetailActivity.this,
					"detail_event_add_cart");

		}
	}
	@Click(R.id.cart_image)void cartClick(){
		// Opens the cart only when the local data belongs to this brand and has at least one row;
		// otherwise it shows the empty-cart toast.
		if(dbUtils.isSampleShop(brandId)){
			if(dbUtils.allData().size()>0){
				CartCakeActivity.launch(this);
			}else{
				showToast("购物车为空");
			}
		}else{
			showToast("购物车为空");
		}
	}
	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void AfterViews() {
		// Obtained once and reused, so repeated share taps toggle the same popup.
		final ShareView shareView = ShareView.getShareView(this);
		loadingView
				.setOnClickErrorTextListener(new LoadingView.OnClickErrorTextListener() {

					@Override
					public void onClickErrorText() {
						getDetail(goodsId);
					}
				});

		titleBar.setOnClickTitleBarChildListener(new LXTitleBarView.OnClickTitleBarChildListener() {

			@Override
			public void onClickTitleBarChild(LXTitleBarView.Child child) {
				// Reacts only to the SHARE child, and only once the detail has loaded.
				if (child == LXTitleBarView.Child.SHARE
						&& mDetailBean != null) {
					if (!shareView.isShowing()) {
						shareView.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
						shareView.setOutsideTouchable(true);
						shareView
								.setOnShareListener(new ShareView.OnShareListener() {

									@Override
									public void onShareWeixinFriend() {
										MobclickAgent
												.onEvent(
														CakeDetailActivity.this,
														"detail_event_wx");
										// Uses the first goods image, so the image list must not
										// be empty when sharing.
										new Social(CakeDetailActivity.this)
												.shareWeixinFriend(
														mDetailBean.getShare(),
														mDetailBean
																.getGoods_info()
																.getGoods_image()
																.get(0)
																.getImage(),
														false);

									}

									@Override
									public void onShareWeixin() {
										MobclickAgent
												.onEvent(
														CakeDetailActivity.this,
														"detail_event_wxcircle");
										new Social(CakeDetailActivity.this)
												.shareWeixin(
														mDetailBean.getShare(),
														mDetailBean
																.getGoods_info()
																.getGoods_image()
																.get(0)
																.getImage(),
														false);

									}

									@Override
									public void onShareSina() {
										MobclickAgent
												.onEvent(
														CakeDetailActivity.this,
														"detail_event_sina");
										new Social(CakeDetailActivity.this)
												.shareSina(
														mDetailBean.getShare(),
														mDetailBean
																.getGoods_info()
																.getGoods_image()
																.get(0)
																.getImage(),
														false);

									}
								});

					} else {
						shareView.dismiss();
					}
				}
			}
		});
		detailInfoView = new DetailInfoView(this);
		detailInfoView
				.setOnDetailViewClickListener(new DetailInfoView.OnDetailViewClickListener() {

					@Override
					public void onClickLocaIcon(DetailBean bean) {

					}

					@Override
					public void onClickCollect(boolean b) {
						// 首先取得品牌id
						if (mDetailBean != null) {
							BrandItem brandItem = new BrandItem();

							GoodsInfoBean info = mDetailBean.getGoods_info();

							brandItem.setId(info.getBrand_id());

							brandItem.setBrand_name(info.getBrand_name());
							BrandDetailActivity.launch(CakeDetailActivity.this,brandItem,2);
						}

					}
				});
		detailPropertyView = new DetailPropertyView(this);
		titleBar.setTitle("商品详情");
		// Posted to the handler, so the info view is added after this setup method returns.
		handler.sendEmptyMessage(VIEW_DETAIL_INFO);

		goodsId = getIntent().getStringExtra("goodsId");
		// 通过链接打开时，从链接参数中取商品id
		if (!StringUtils.isEmpty(getIntent().getDataString())) {
			String data = getIntent().getDataString();
			int eq = data.indexOf('=');
			if (eq >= 0) {
				String value = data.substring(eq + 1);
				int amp = value.indexOf('&');
				goodsId = amp >= 0 ? value.substring(0, amp) : value;
			}
		}

		// goodsId may still be null if neither the extra nor the link supplied one.
		getDetail(goodsId);
	}

	private void setCartNumber(TextView tv){
		// Quantities are summed only when the local cart belongs to this brand. For example, rows
		// with 2 and 3 show "5", while a sum of 0 hides the badge.
		if(dbUtils.isSampleShop(brandId)){
			List<CakeInfo> as = dbUtils.allData();
			int i =0;
			for(CakeInfo item:as){
				i+=item.getGoods_number();
			}
			if(i>0){
				tv.setVisibility(View.VISIBLE);
				tv.setText(String.valueOf(i));
			}else{
				tv.setVisibility(View.GONE);
			}
			
		}else{
			tv.setVisibility(View.GONE);
		}
	
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts on return, for instance after visiting the cart, since its contents may have
		// changed.
		setCartNumber(cart_num);
		ManagerLog.d("onResume ..");
	}

	/**
	 * An exception prints its trace and shows the error view; removeLoading still runs on every path.
	 */
	@Background
	void getDetail(String goodsId) {
		// showLoading is called from the background thread. A non-null response is handed to
		// showDetail, which runs on the UI thread.
		showLoading();
		DetailRequest request = new DetailRequest();
		request.setGoods_id(goodsId);
		try {
			DetailResponse response = mRestHome.getDetail(request);
			if (response == null) {
				showErrorView("加载失败\n请点此重试");
			} else {
				showDetail(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorView("加载失败\n请点此重试");
		}

		removeLoading();
	}

	@UiThread
	void showDetail(DetailResponse res) {
		// A code of 0 means success; any other code shows the error text, and a null error shows
		// as "null" because of the string concatenation.
		if (res.getCode() == 0) {
			mDetailBean = res.getData();
			// Set before setCartNumber so the badge check compares the local cart with this goods'
			// brand.
			brandId = res.getData().getGoods_info().getBrand_id();
			setCartNumber(cart_num);
			// Any exception while binding is printed and swallowed, which can leave the page only
			// partly filled.
			try {
				DetailPagerAdapter adapter = new DetailPagerAdapter(this, res
						.getData().getGoods_info().getGoods_image());
				viewPager.setAdapter(adapter);
				if (res.getData().getGoods_info().getGoods_image().size() > 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(0);
				}

				detailInfoView.setData(res.getData(), res.getData()
						.getGoods_info().getIs_favorite());
				detailPropertyView.setData(res.getData().getGoods_property());
				// shanGou true opens the buy popup right after binding; btnClick defaults to true,
				// and false disables both buttons.
				boolean shanGou = getIntent().getBooleanExtra("shanGou", false);
				boolean btnClick = getIntent().getBooleanExtra("btnClick", true);
				// Greys out buy and add-cart when every size is out of stock or the caller passed
				// btnClick false.
				if(isStockOunt(res.getData()) || !btnClick){
					buyBtn.setClickable(false);
					buyBtn.setBackgroundResource(R.drawable.gray_rect);
					addCartBtn.setClickable(false);
					addCartBtn.setBackgroundResource(R.drawable.gray_rect);
				}
				if (shanGou) {
					buyBtn();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showToast(res.getError() + "");
		}
	}
	/*
	 * 是否库存为0
	 */
	private boolean isStockOunt(DetailBean bean){
		// Starts true and turns false at the first size whose stock string is not "0". For
		// example, stocks "0","5" give false, and a null bean gives true.
		boolean b = true;//是否库存为0
		if(bean!=null){
			List<GoodsSizeBean> list = bean.getGoods_size();
			for(GoodsSizeBean item : list){
				if(!"0".equals(item.getStock_number())){
					b = false;
					break;
				}
			}
		}
		return b;
		
	}

	@Background
	void favorite(boolean b, String goodsId) {
		try {
			Response res = null;
			FavoritRequest request = new FavoritRequest();
			request.setGoods_id(goodsId);
			if (b) {
				res = mRestHome.getFavoriteAdd(request);
			} else {
				res = mRestHome.getFavoriteDel(request);
			}

			showFavoriteResult(res, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void showFavoriteResult(Response res, boolean b) {
		// A null result is ignored; the analytics event is sent for any non-null result, whatever
		// its code.
		if (res != null) {
			MobclickAgent.onEvent(CakeDetailActivity.this,
					"detail_event_favorit");
			if (res.getCode() == 0) {
				// The collection icon changes only on code 0, so a failed call leaves it as it
				// was.
				detailInfoView.setCollectionState(b);
				Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			} else if (res.getCode() == -1) {
				showLoginDialog();
			} else {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Background
	void getCartId(Request request) {
		try {
			CartAddResponse response = mRestHome.getCardAdd(request);
			dealCartAddResult(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@UiThread
	void dealCartAddResult(CartAddResponse response) {
		if(response!=null){
			if (response.getCode() == 0) {
				// Closes the popup only if it exists and is still open.
				if (immediateBuyView != null && immediateBuyView.isShowing()) {
					immediateBuyView.dismiss();
				}
				Toast.makeText(CakeDetailActivity.this, "加入购物车成功",
						Toast.LENGTH_SHORT).show();
				
				// Recounts the badge from the local cart after a successful add.
				setCartNumber(cart_num);
			} else if (response.getCode() == -1) {
				showLoginDialog();
			} else {
				Toast.makeText(this, response.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		
	}

	public void showLoginDialog() {
		PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {

			@Override
			public void onPositiveClick() {
				// Starts login from the activity at the top of the back stack rather than from
				// this one.
				LoginActivity.launch(BackStackActivity.getTopActivity());
			}

			@Override
			public void onNegativeClick() {

			}
		};
		PJDialogUtils.showDialog(CakeDetailActivity.this, "您未登录，请先登录", "去登录", "稍后",
				listener).setCancelable(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to Social so share flows that return through activity results can
		// finish.
		Social.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 带详情id进入
	 * 
	 * @param context
	 * @param goodsId
	 */
	public static void launch(Context context, String goodsId,boolean shanGou,boolean btnClick) {
		Intent intent = new Intent(context, CakeDetailActivity_.class);
		// An empty goodsId is left out of the intent, so the page then depends on link data for
		// its id.
		if (!StringUtils.isEmpty(goodsId)) {
			intent.putExtra("goodsId", goodsId);
		}
		intent.putExtra("shanGou", shanGou);
		intent.putExtra("btnClick", btnClick);
		context.startActivity(intent);
	}
}
