/*
 * Shows a shop's or a brand's goods as a list of big categories beside a list of goods, with a
 * cart bar at the bottom that has a collapsed view and an expanded view, and a pop-up menu of
 * categories. afterView reads the launch Intent and picks one of two background requests. The
 * result goes to showData on the UI thread, which builds shopInfoBean, the category lists and the
 * adapters. getDetailList and the category click listener then refill the shared detailList and
 * refresh detailAdapter. detailAdapter exists only after showData has run with non-null shop info.
 * Tapping a goods row flies a view toward the cart icon through setAnim.
 */
package com.renmenix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.CategoryBean;
import com.renmenix.bean.CategoryItem;
import com.renmenix.bean.GoodCatBean;
import com.renmenix.bean.GoodsListBean;
import com.renmenix.bean.ShopInfoBean;
import com.renmenix.bean.request.CategoryForBrandIdRequest;
import com.renmenix.bean.request.CategoryRequest;
import com.renmenix.bean.response.CategoryResponse;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.popwindow.PopupButton;
import com.renmenix.popwindow.PopupButtonListener;
import com.renmenix.popwindow.adapter.BrandPopMenuAdapter;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.CategoryBigAdapter;
import com.renmenix.ui.adapter.CategoryDetailAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.CatoryDetailOpenView;
import com.renmenix.view.CatoryDetailView;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 品牌的catory
 */
@EActivity(R.layout.activity_brandcatory)
public class BrandCatoryActivity extends MobclickAgentActivity {

	@ViewById(R.id.back)
	ImageView back;

	@ViewById(R.id.title)
	TextView title;

	/**
	 * Created in afterView and passed to the collapsed bar. clearCart reads its first stored
	 * record and empties it when the user confirms.
	 */
	private DBUtilsGoodsInfo dbUtils = null;
	@ViewById(R.id.catory_number)
	ListView catoryListView;//大分类列表
	@ViewById(R.id.catory_numberdetail)
	ListView catoryDetailListView;//点击对应大分类产生的具体商品列表

	/**
	 * Filled by showData from the server's goods_list and shown by cateAdpater. getDetailList
	 * reads it to build the right-hand list.
	 */
	private List<GoodsListBean> cateList = new ArrayList<GoodsListBean>();//一级菜單列表
	/**
	 * Handed to detailAdapter through setData. It is cleared and refilled in place, and each
	 * change is followed by notifyDataSetChanged.
	 */
	private List<CategoryItem> detailList = new ArrayList<CategoryItem>();//当前显示的商品列表

	@ViewById(R.id.bottom_cover)
	CatoryDetailView bottom_cover;


	@ViewById(R.id.bottom)
	CatoryDetailView bottom;

	@ViewById(R.id.bottomopen)
	CatoryDetailOpenView bottomopen;

	@ViewById(R.id.pop_menu)
	PopupButton pop_menu;

	private String brand_name = null;
	private String freight = null;
	private String shopName;
	private String shopId;

	/**
	 * Read from the "isAgain" extra. When true and goods were returned, showData opens the
	 * expanded cart view at once.
	 */
	private boolean isAgain;

	private CategoryDetailAdapter detailAdapter = null;
	private CategoryBigAdapter cateAdpater = null;

	@RestService
	RestLouxia restLouxia;

	@ViewById(R.id.shop_detail)
	ImageView shopDetail;

	@ViewById(R.id.loadingView)
	LoadingView loadingView;

	@ViewById(R.id.banner)
	ImageView bannerIv;

	@ViewById
	LinearLayout layout_top;

	@ViewById
	TextView tv_top;

	private ShopInfoBean shopInfoBean = null;
	
	/**
	 * Categories for the pop-up menu. After showData, index 0 holds the "全部" entry inserted there.
	 */
	private List<GoodCatBean> goods_cat = new ArrayList<>();

	/**
	 * Left empty, this makes afterView request by shop; if non-empty, it requests by brand.
	 */
	private String brand_id="";

	/**
	 * Counts finished fly-to-cart animations.
	 */
	private int buyNum = 0;

	/**
	 * Adapters and listeners are attached before any request starts, so the data that showData
	 * adds to cateList appears through the adapter that is already set.
	 */
	@AfterViews
	void afterView() {

		dbUtils = new DBUtilsGoodsInfo(this);
		cateAdpater = new CategoryBigAdapter(this, cateList);
		
		catoryListView.setAdapter(cateAdpater);
		catoryListView.setOnItemClickListener(catoryItemClickListener);
		
		bottom_cover.initBootom();
		  
		pop_menu.setImageViewBackground(R.drawable.nav_classification); 
        pop_menu.setListener(new PopupButtonListener() { 
 			// Whenever the pop-up opens, the cart falls back to the collapsed bar, and both bars
 			// and the goods list are redrawn from shopInfoBean.
 			@Override
 			public void onShow() {
 				bottom.setVisibility(View.VISIBLE);
 				bottomopen.setVisibility(View.GONE);
 				
 				bottom.setBottomView(shopInfoBean);
 				bottomopen.setBottomView(shopInfoBean);
 				detailAdapter.notifyDataSetChanged();
 			}
 
 			@Override
 			public void onHide() {
 			}
         });

		if (getIntent() != null) {

			shopId = getIntent().getStringExtra("shopid");
			shopName = getIntent().getStringExtra("shopname");
			isAgain = getIntent().getBooleanExtra("isAgain", false);
			brand_id = getIntent().getStringExtra("brand_id");
			
			// A non-empty "shop_id" extra overrides "shopid". A deep link handled below can
			// override either value again.
			String shop_id = getIntent().getStringExtra("shop_id");
			if(!TextUtils.isEmpty(shop_id)){
				shopId = shop_id;
			}
			// A deep link carries one key=value pair. The text after the first "=" and before any
			// second "=" becomes brand_id if the link mentions brand_id, and otherwise becomes
			// shopId. For example, "...?brand_id=12" gives brand_id "12". A link without "=" is
			// ignored.
			if (!StringUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().contains("=")) {
				String result = getIntent().getDataString();
				if (result.contains("brand_id")) {
					String[] array = result.split("=");
					brand_id = array[1];
				} else {
					String[] array = result.split("=");
					shopId = array[1];
				}
			}
			// TextUtils.isEmpty is also true for null, so a missing "brand_id" extra leads to the
			// shop request.
			if(TextUtils.isEmpty(brand_id)){
				getCategory();
			}else{
				getCategoryToBrandId();
			}
		}
	}
	
	private LayoutInflater inflater;

	private BrandPopMenuAdapter brandAdapter;
	
	/**
	 * Builds the category pop-up from goods_cat. showData calls it only after goods_cat is filled
	 * and the "全部" entry is inserted.
	 */
	private void initPopMenu() {
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.l_list_pop, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		brandAdapter = new BrandPopMenuAdapter(goods_cat,this);
		lv.setAdapter(brandAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Marks the tapped row before the goods list is reloaded. An id of -999 loads the
				// goods of every category.
				brandAdapter.setPressPostion(position); 
				getDetailList(goods_cat.get(position).getId());
				pop_menu.hidePopup();
				
			}
		});
        // The bottom_cover's current height is passed along with the view, so the layout must have
        // been measured by this time.
        pop_menu.setPopupView(view, bottom_cover.getHeight());
	}
	
	
	/**
	 * Links the two cart views. Tapping the cart in the collapsed bar swaps to the expanded view.
	 * The expanded view's onUpdate redraws the goods list, and onHide swaps back and refreshes
	 * both bars from shopBean.
	 */
	private void initBottomView(final ShopInfoBean shopBean) {
		bottom.initBottom(dbUtils, shopBean);

		bottom.setOnCartClickListener(new CatoryDetailView.OnCartClickListener() {

			@Override
			public void CartClick() {

				bottom.setVisibility(View.GONE);
				bottomopen.setVisibility(View.VISIBLE);
			}
		});
		
		bottomopen.initBottom(shopBean);

		bottomopen.setOnCartOpenViewClickListener(new CatoryDetailOpenView.OnCartOpenViewClickListener() {

			@Override
			public void onUpdate() {
				detailAdapter.notifyDataSetChanged();
			}

			@Override
			public void onHide() {

				bottom.setVisibility(View.VISIBLE);
				bottomopen.setVisibility(View.GONE);

				bottom.setBottomView(shopBean);
				bottomopen.setBottomView(shopBean);
				detailAdapter.notifyDataSetChanged();
			}
		});

	}

	/*** 大菜单的点击事件 */
	private AdapterView.OnItemClickListener catoryItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ManagerLog.d("position -- >" + position);

			GoodsListBean listBean = (GoodsListBean) cateAdpater.getItem(position);
			final List<CategoryItem> listItem = listBean.getGoods_list();

			cateAdpater.setSelectItem(position);
			// The adapter is invalidated, not just notified, so every row is redrawn with the new
			// highlight.
			cateAdpater.notifyDataSetInvalidated();

			detailList.clear();
			
			for (int i = 0; i < listItem.size(); i++) {
				CategoryItem item = listItem.get(i);

				CategoryItem categoryItem = new CategoryItem();
				categoryItem.setShopId(shopId);
				categoryItem.setBrand_name(brand_name);
				categoryItem.setFreight(freight);
				categoryItem.setGoods_name(item.getGoods_name());
				categoryItem.setGoods_number(item.getGoods_number());
				categoryItem.setImage(item.getImage());
				categoryItem.setSales_price(item.getSales_price());
				categoryItem.setSize_id(item.getSize_id());
				categoryItem.setStock_number(item.getStock_number());
				categoryItem.setUnit(item.getUnit());
				categoryItem.setIs_freight(item.getIs_freight());

				listItem.set(i, categoryItem);
			}

			detailList.addAll(listItem);

			detailAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}
	
	@Click(R.id.back)
	void backClick(){
		finish();
	}
	
	@Click(R.id.title)
	void  titleClick(){
	}

	/**
	 * The adapter is built with the shopInfoBean field, while the callbacks use shopBean. showData
	 * passes that same field as shopBean.
	 */
	private void initCategoryDetail(final ShopInfoBean shopBean) {
		catoryDetailListView = (ListView) findViewById(R.id.catory_numberdetail);
		detailAdapter = new CategoryDetailAdapter(this, shopInfoBean);
		detailAdapter.setData(detailList);
		// A tap on a row's holder passes the view and its screen position to setAnim, which flies
		// it to the cart.
		detailAdapter.SetOnSetHolderClickListener(new CategoryDetailAdapter.HolderClickListener() {
			
			@Override
			public void onHolderClick(View v,int[] start_location) {
				setAnim(v,start_location);
			}
		});
		catoryDetailListView.setAdapter(detailAdapter);
		// updateCart refreshes both bars after a quantity change. clear opens the empty-cart
		// dialog.
		detailAdapter.setNumber(new CategoryDetailAdapter.Cart() {

			@Override
			public void updateCart() {
				bottom.setBottomView(shopBean);
				bottomopen.setBottomView(shopBean);
			}

			@Override
			public void clear() {
				clearCart();
			}
		});
	}

	public void setClick(int type, final CategoryItem categoryItem) {

	}

	/**
	 *  点击数量加减按钮清空购物车
	 */
	protected void clearCart() {
		// 清空对话框
		final Dialog dialog = new Dialog(this, R.style.AlertDialog);
		View v = View.inflate(this, R.layout.dialog_clearcart, null);
		dialog.setContentView(v);

		TextView contentTv = (TextView) dialog.findViewById(R.id.content);
		// The message uses the brand name of the first stored record, so the store must hold at
		// least one record when this dialog is built.
		contentTv.setText("下午茶篮子里已有[" + ((GoodsInfo) dbUtils.allData().get(0)).getBrand_name() + "]商品请先清空");

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog is 90% of the screen width and 30% of its height. For example, on a 1080×1920
		// screen it is 972×576.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.height = (int) (d.getHeight() * 0.3);
		dialog.getWindow().setAttributes(p); // 设置生效

		dialog.show();
		v.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog(dialog);
			}
		});
		v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming deletes every stored record and resets the collapsed bar. The
				// expanded view is not touched here.
				dbUtils.delAll();
				bottom.clean();

				closeDialog(dialog);
			}
		});

	}

	private void closeDialog(Dialog mDialog) {
		// Dismisses only a dialog that is still showing, so the quit and sure buttons can share
		// this helper.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	// =============================== 接口请求数据
	// ==================================

	@Background
	void getCategory() {
		try {
			
			showLoading();
			
			CategoryRequest request = new CategoryRequest();
			request.setBrand_id(shopId);
			CategoryResponse res = restLouxia.getCategoryList(request);
			
			if(res.getData() != null){
				int code = res.getCode();
				if (code == 0) {
					showData(res.getData());
				} else if (code == 1) {
					showToastInThread(res.getError() + "");
				}
			}
			
		} catch (Exception e) {
			// Any exception, including a failed call, ends in this toast. removeLoading still runs
			// because it sits outside the try.
			showToastInThread("网络连接失败");
			e.printStackTrace();
			 
		}
		
		removeLoading();
	}
	
	@Background
	void getCategoryToBrandId() {
		try {
			
			showLoading();
			
			CategoryForBrandIdRequest request = new CategoryForBrandIdRequest();
			request.setBrand_id(brand_id);
			request.setLat(PreferenceUtil.getCurrentCityInfo(this).getString("lat"));
			request.setLng(PreferenceUtil.getCurrentCityInfo(this).getString("longti"));
			CategoryResponse res = restLouxia.getCategoryForBrandIdList(request);
			
			if(res.getData() != null){
				int code = res.getCode();
				if (code == 0) {
					showData(res.getData());
				} else if (code == 1) {
					showToastInThread(res.getError() + "");
				}
			}
			
		} catch (Exception e) {
			showToastInThread("网络连接失败");
			e.printStackTrace();
			 
		}
		
		removeLoading();
	}
	

	/**
	 * Runs on the UI thread with the response data. It sets the notice, the title, the two bars
	 * and the lists in that order.
	 */
	@UiThread
	void showData(final CategoryBean dataBean) {
		
		shopInfoBean = dataBean.getShop_info();
		
		// The notice strip is shown only for a non-empty notice. Both a null notice and an empty
		// one hide it.
		if(shopInfoBean.getShop_notice()!=null){
			if(TextUtils.isEmpty(shopInfoBean.getShop_notice())){
				layout_top.setVisibility(View.GONE);
			}else{
				tv_top.setText(shopInfoBean.getShop_notice());
				layout_top.setVisibility(View.VISIBLE);
			}
		}else{
			layout_top.setVisibility(View.GONE);
		}
	
		shopName = dataBean.getShop_info().getBrand_name();
		if (!StringUtils.isEmpty(shopName))
			title.setText(shopName);
		
		// Both the bottom views and the goods adapter are set up only here, so they exist only
		// once shop info has arrived.
		if(shopInfoBean!=null){
			shopInfoBean.setBrand_name(shopName);
			initBottomView(shopInfoBean);
			initCategoryDetail(shopInfoBean);
		}
		
		bottom.setShopInfoBean(shopInfoBean);
		bottomopen.setShopInfoBean(shopInfoBean);
		freight = dataBean.getShop_info().getFreight();
		
		goods_cat.addAll(dataBean.getGoods_cat());
		
		// "全部" entry: id -999 shows the goods of every category
		GoodCatBean g = new GoodCatBean();
		g.setCat_name("全部");
		g.setId(-999);
		// "全部" is placed ahead of the server's categories, so index 0 of the pop-up always loads
		// every item.
		goods_cat.add(0, g);

		List<GoodsListBean> goods_list = dataBean.getGoods_list();

		// When no goods come back, cateList stays empty, no goods are loaded, the pop-up menu is
		// never built and isAgain has no effect.
		if ( goods_list == null || goods_list.size() == 0) {
			
		} else {

			for (int i = 0; i < goods_list.size(); i++) {
				GoodsListBean cat_Name = goods_list.get(i);
				for (int j = 0; j < goods_list.get(i).getGoods_list().size(); j++) {
					// Stamps the resolved shopId on every goods item before its group is added to
					// cateList.
					goods_list.get(i).getGoods_list().get(j).setShopId(shopId);
				}
				cateList.add(cat_Name);
			}
			
			// Loads the goods of all categories first and highlights the first left-hand row.
			getDetailList(goods_cat.get(0).getId());
			
			cateAdpater.setSelectItem(0);
			cateAdpater.notifyDataSetChanged();
			initPopMenu();
			
			
			if (isAgain) {
				bottom.setVisibility(View.GONE);
				bottomopen.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * For -999, concatenates every category's goods in cateList order. Otherwise it takes only the
	 * first category whose cat_id parses to id, and if none match the list stays empty. For
	 * example, with cat_ids "3" and "7", an id of 7 shows the second category's goods. A
	 * non-numeric cat_id makes Integer.parseInt throw NumberFormatException.
	 */
	private void getDetailList(int id ) {
		
		detailList.clear();

		if(id == -999){
			
			for (int i = 0; i < cateList.size(); i++) {
				for (int j = 0; j < cateList.get(i).getGoods_list().size(); j++) {
					detailList.add(cateList.get(i).getGoods_list().get(j));
				}
			}
			
		}else{
		
			for (int i = 0; i < cateList.size(); i++) {
				
				 if( Integer.parseInt(cateList.get(i).getCat_id()) == id){
					 detailList.addAll(cateList.get(i).getGoods_list());
					 detailAdapter.notifyDataSetChanged();
					 break;
				 }

			}
		}
		
		detailAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the click state of both bars on every return to the screen. Once shop info is
		// loaded, it also rebuilds them and the goods list from shopInfoBean.
		bottomopen.setClick(false);
		bottom.setClick(false);

		if (shopInfoBean != null) {
			bottomopen.resumeBottomView(shopInfoBean);
			bottom.resumeBottomView(shopInfoBean);
			detailAdapter.notifyDataSetChanged();
		}
	}

	public static void launch(Context context, String shopid, String shopname) {
		// Starts BrandCatoryActivity_, the subclass that AndroidAnnotations generates from
		// @EActivity.
		Intent intent = new Intent(context, BrandCatoryActivity_.class);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		context.startActivity(intent);
	}

	/**
	 * Passing true for isAgain opens the screen with the expanded cart view once the goods load.
	 */
	public static void launch(Context context, String shopid, String shopname, boolean isAgain) {
		Intent intent = new Intent(context, BrandCatoryActivity_.class);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("isAgain", isAgain);
		context.startActivity(intent);
	}
	
	public static void launch(Context context, String shopid, String shopname,int book) {
		Intent intent = new Intent(context, BrandCatoryActivity_.class);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("book", book);
		context.startActivity(intent);
	}
	
	private ViewGroup	anim_mask_layout;//动画层
	/** 
     * 创建动画层 
     */  
   private ViewGroup createAnimLayout() {  
		// Each call adds a new full-screen transparent layer to the window's decor view. setAnim
		// calls it once per animation.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();  
		LinearLayout animLayout = new LinearLayout(this);  
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);  
		animLayout.setLayoutParams(lp);  
		animLayout.setId(Integer.MAX_VALUE);  
		animLayout.setBackgroundResource(android.R.color.transparent);  
		rootView.addView(animLayout);  
		return animLayout;  
   }  
     
  /** 
   * 将动画image添加到动画层 
   */  
   private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {  
		// Places the view at the start point through its left and top margins inside the layer.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		lp.leftMargin = x;  
		lp.topMargin = y;
		view.setLayoutParams(lp);  
		return view;  
   }  
   //dp转px
   public int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel. At a density of 3.0, 30dp gives 30 × 3 + 0.5 = 90.5, which
		// is cast down to 90 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
   private void setAnim(final View v, int[] start_location){
		   anim_mask_layout = null;
	        anim_mask_layout = createAnimLayout();
	        anim_mask_layout.addView(v);//把动画小球添加到动画层
	        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
	        int[] end_location = new int[2];//这是用来存储控件在屏幕的X, Y坐标
	        bottom.getCartImageView().getLocationInWindow(end_location);//获得控件在窗口中的位置
	        
	        // The X move ends 30dp from the window's left edge, and the Y move lines up with the
	        // top of the cart icon. For example, with a start of (600, 400), a cart icon at y 1700
	        // and a density of 3, endX is −600 + 90 = −510 and endY is 1300.
	        int endX = 0- start_location[0] + dip2px(this, 30);
	        int endY = end_location[1]- start_location[1];
	        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
			translateAnimationX.setInterpolator(new LinearInterpolator());
			translateAnimationX.setRepeatCount(0);     // 动画重复执行的次数
			translateAnimationX.setFillAfter(true);
			
		  TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		  translateAnimationY.setInterpolator(new AccelerateInterpolator());
		  translateAnimationY.setRepeatCount(0);     // 动画重复执行的次数
		  translateAnimationX.setFillAfter(true);
		  
		  // A linear X move combined with an accelerating Y move traces a curved path. The set's
		  // 500 ms duration applies to both moves.
		  AnimationSet set = new AnimationSet(false);
			set.setFillAfter(false);
			set.addAnimation(translateAnimationY);
			set.addAnimation(translateAnimationX);
			set.setDuration(500);// 动画的执行时间
			view.startAnimation(set);
			//动画监听事件
			set.setAnimationListener(new Animation.AnimationListener() {
				// 动画的开始
				@Override
				public void onAnimationStart(Animation animation) {
					v.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				// 动画的结束
				@Override
				public void onAnimationEnd(Animation animation) {
					// The view is hidden when the animation ends, and buyNum counts that finish.
					v.setVisibility(View.GONE);
					buyNum++;
				}
			});
   }
}
