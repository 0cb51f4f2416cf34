/*
 * Shows the user's cart and lets the user select, delete or change the quantity of items, then
 * starts order creation with the selected cart ids. getCartList runs on a background thread when
 * the fragment resumes as the top back-stack fragment or is unhidden, and showList fills mList,
 * updates the cart badge on MainActivity and stores the count in preferences. changeValue
 * recomputes the selected count, total quantity, total price and the comma-joined mCartIds from
 * mList, and the selection, deletion, quantity-change and list-load paths call it. The select-all
 * checkbox and the per-row selections affect each other, so its listener is detached while a row
 * change updates the checkbox.
 */
package com.renmenix.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.backstack.BackStackActivity;
import com.renmenix.backstack.BackStackFragment;
import com.renmenix.base.BaseFragment;
import com.renmenix.bean.CartBean;
import com.renmenix.bean.request.CartAddRequest;
import com.renmenix.bean.request.OrderPreRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.CartAddResponse;
import com.renmenix.bean.response.CartListResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.event.ShowListEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.activity.CreatOrderActivity;
import com.renmenix.ui.activity.LoginActivity;
import com.renmenix.ui.activity.MainActivity;
import com.renmenix.ui.adapter.CartListAdapter;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LoadingView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_cart)
public class CartFragment extends BaseFragment {

	@ViewById
    LinearLayout emptyLayout;

	@ViewById
    LoadingView loadingView;

	@ViewById
    ListView listView;

	@ViewById
    RelativeLayout bottom;

	@ViewById
    CheckBox allCheckBtn; // 全选

	@ViewById
    Button selectBtn;

	@ViewById
    TextView totalCountTv; // 选择商品的件数

	@ViewById
    TextView priceTv; // 总价

	@ViewById
    LinearLayout bottomLayout;

	private CartListAdapter adapter;

	private List<CartBean> mList = new ArrayList<CartBean>();

	/**
	 * Comma-joined ids of the selected items and their selected activity items, rebuilt by
	 * changeValue; an empty value means nothing is selected.
	 */
	private String mCartIds = "";

	private MainActivity mainActivty;

	@RestService
	RestLouxia mLouxia;

	@Click
	void settlementBtn() { // 下单
		if (mList != null) { // 当商品不存在，就会屏蔽掉
			// Order creation only starts when at least one item is selected, and it receives ids
			// in a form such as "12,15".
			if (!StringUtils.isEmpty(mCartIds)) {

				MobclickAgent.onEvent(mActivity, "cart_settlement");

				CreatOrderActivity.launch(mActivity, mCartIds, null, null);
			}
		}
	}

	@Click
	void selectBtn() {
		EventBus.getDefault().post(new ShowListEvent());
	}

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void afterViews() {
		adapter = new CartListAdapter(mActivity);
		adapter.setData(mList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滑动时是否加载图片
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// arg1 is the new scroll state; anything other than idle counts as scrolling.
				adapter.setScrollState(arg1 != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		adapter.setOnListStateListener(new CartListAdapter.OnListStateListener() {

			@Override
			public void onDel(View v) { // 删除商品
				// Each row's delete view carries its CartBean as the tag, which is how the item to
				// delete is found.
				CartBean cartBean = (CartBean) v.getTag();
				delGoods(cartBean);
			}

			@Override
			public void onChangeChecked(boolean ischecked) { // 选择商品
				// The listener is detached so that setChecked inside changeValue(true) does not
				// fire mOnCheckedChangeListener, which would otherwise select or deselect every
				// item.
				allCheckBtn.setOnCheckedChangeListener(null);
				changeValue(true);
				allCheckBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
			}

			@Override
			public void onChangeNumber(CartBean cartBean) {
				// Totals are recomputed locally first with false, which leaves the checkbox and
				// bottom bar alone, and then the new quantity is sent to the server.
				changeValue(false);
				CartAddRequest request = new CartAddRequest();
				request.setSize_id(cartBean.getSize_id());
				request.setActivity_size_id(cartBean.getActivity_size_id());
				request.setGoods_number(cartBean.getGoods_number());
				getCartId(request);
			}
		});
		allCheckBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// MainActivity is cached because showList and dealDelResult update its cartNumber badge.
		mainActivty = (MainActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		Fragment frag = BackStackFragment.getTopFragment();
		// The cart only reloads when this fragment's tag matches the top back-stack fragment's
		// tag. When logged out, the list and bottom bar are hidden, but getCartList still runs.
		if (frag != null && frag.getTag() == getTag()) {
			getCartList();
			if (UserInfo.isLogin()) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}
		}

	}

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking or unchecking select-all applies to every item and its activity item, then
			// redraws the rows.
			setCheckedState(isChecked);
			adapter.notifyDataSetChanged();
			ViewGroup.LayoutParams listParams = listView.getLayoutParams();
			listParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			getCartList();
			if (UserInfo.isLogin()) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	// 设置商品选中状态
	private void setCheckedState(boolean boo) {
		// This calls changeValue(false) because it runs inside the checkbox's own listener and
		// must not set the checkbox again.
		if (mList != null) {
			for (CartBean cartBean : mList) {
				cartBean.setSelected(boo);
				CartBean c = cartBean.getActivityBean();
				if (c != null) {
					c.setSelected(boo);
				}
			}
			changeValue(false);
		}
	}

	// 计算商品总价
	private void changeValue(boolean boo) {
		// Example: items priced 9.90 with quantity 2 and 5 with quantity 1, both selected, give
		// totalPrice 24.80, totalCount 3 and mCartIds ",a,b" before trimming.
		int selectedCount = 0;
		int totalCount = 0;
		BigDecimal totalPrice = new BigDecimal("0");
		mCartIds = "";
		for (CartBean cartBean : mList) {
			if (cartBean.isSelected()) {
				selectedCount++;
				mCartIds += "," + cartBean.getCart_id();
				BigDecimal decimal = new BigDecimal(cartBean.getSales_price())
						.multiply(new BigDecimal(cartBean.getGoods_number()));
				totalPrice = totalPrice.add(decimal);
				totalCount += new BigDecimal(cartBean.getGoods_number())
						.shortValue();
				// 如果活动容器 是选中状态
				CartBean activityBean = cartBean.getActivityBean();
				// An activity item is only counted when both it and its parent item are selected.
				if (activityBean != null) {
					if (activityBean.isSelected()) {
						mCartIds += "," + activityBean.getCart_id();
						BigDecimal activityDecimal = new BigDecimal(
								activityBean.getSales_price())
								.multiply(new BigDecimal(activityBean
										.getGoods_number()));
						totalPrice = totalPrice.add(activityDecimal);
						totalCount += new BigDecimal(activityBean.getGoods_number())
								.shortValue();
					}
				}
			}
		}
		if (!StringUtils.isEmpty(mCartIds)) {
			// The leading comma is dropped, so ",7,9" becomes "7,9".
			mCartIds = mCartIds.substring(1, mCartIds.length());
		}


		// With true, the checkbox is checked only when every item is selected, and the bottom bar
		// shows only when the total quantity is above zero; callers passing false leave both
		// untouched.
		if (boo) {
			allCheckBtn.setChecked(selectedCount == mList.size());
			bottomLayout.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
		}


         totalCountTv.setText("共" + totalCount + "件商品");
		float price = totalPrice.floatValue();
		// The total is formatted with a currency prefix and two decimals, so 24.8 shows as
		// "￥24.80".
		DecimalFormat decimalFormat = new DecimalFormat("￥#.00");
		priceTv.setText(decimalFormat.format(price));
	}

	@Background
	void getCartList() {
		// Both a null response and an exception show the retry error view, and the loading view is
		// removed after either path.
		showLoading();
		try {
			CartListResponse res = mLouxia.getCartList(new Request());
			if (res == null) { // 如果没有数据就需要从新加载
				showErrorView("加载失败\n请点此重试");
			} else {
				showList(res);
			}

		} catch (Exception e) {
			e.printStackTrace();
			showErrorView("加载失败\n请点此重试");
		}
		removeLoading();
	}

	@UiThread
	void showList(CartListResponse res) {
		if (res.getCode() == 0) {
			List<CartBean> list = res.getData().getCartList();
			if (list != null && list.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// The same mList object is cleared and refilled instead of being replaced.
				mList.clear();
				mList.addAll(list);
				adapter.notifyDataSetChanged();
				changeValue(false);
				 int size = mList.size();
				 // The badge and the stored count use the number of cart rows, not the summed
				 // quantities.
				 mainActivty.cartNumber.setText(String.valueOf(size));
				 mainActivty.cartNumber.setVisibility(View.VISIBLE);
				 PreferenceUtil.setCartNumber(getActivity(), size);
			} else {
				mainActivty.cartNumber.setVisibility(View.GONE);
				PreferenceUtil.setCartNumber(getActivity(), 0);
				bottomLayout.setVisibility(View.GONE); // 如果购物车被掏空 要隐藏购物车底部操作栏
				listView.setVisibility(View.GONE); // 如果列表被掏空
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}else if(res.getCode() == -1){

            // Code -1 opens the login prompt; any other non-zero code shows the server's error
            // text.
            showLoginDialog();
		}
		else {
			Toast.makeText(mActivity, res.getError(), 0).show();
		}
	}

    public void showLoginDialog() {
        PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {
            @Override
            public void onPositiveClick() {
                // The positive button opens login from the top activity, and the negative one
                // calls toForward on it as a MainActivity. The dialog is not cancelable, so one of
                // the two must be chosen.
                LoginActivity.launch(BackStackActivity.getTopActivity());
            }

            @Override
            public void onNegativeClick() {
                MainActivity fragset = (MainActivity) BackStackActivity
                        .getTopActivity();
                fragset.toForward();
            }
        };
        PJDialogUtils.showDialog(getActivity(), "您未登录，请先登录", "去登录", "稍后",
                listener).setCancelable(false);
    }

	// 删除购物车
	@Background
	void delGoods(CartBean cartBean) {
		showLoading();
		OrderPreRequest request = new OrderPreRequest();
		request.setCart_id(cartBean.getCart_id());
		try {
			// An exception is only printed, and a null response is ignored, so in both cases the
			// item stays in the list.
			Response res = mLouxia.getCartDel(request);
			if (res != null) {
				dealDelResult(res, cartBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		removeLoading();
	}

	@UiThread
	void dealDelResult(Response res, CartBean cartBean) {
		if (res.getCode() == 0) {
			// The item is only removed if it is still in the list. changeValue(true) then brings
			// the checkbox and bottom bar in line with the remaining items, and an emptied cart
			// switches to the empty layout.
			if (mList != null && mList.contains(cartBean)) {
				mList.remove(cartBean);
				adapter.notifyDataSetChanged();
				changeValue(true); // 当删除商品之后 会重新计算商品 总价 。
				mainActivty.cartNumber.setText(String.valueOf(mList.size()));
				 PreferenceUtil.setCartNumber(getActivity(), mList.size());
				if (mList.size() == 0) { // 如果购物车被删除
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					mainActivty.cartNumber.setVisibility(View.GONE);
				}
			}
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(mActivity, res.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 更新购物车
	 */
	@Background
	void getCartId(Request request) {
		try {
			// Sends the changed quantity for one size. The result is handled on the UI thread,
			// where a null response shows nothing.
			CartAddResponse response = mLouxia.getCardUpdate(request);
			dealCartAddResult(response);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@UiThread
	void dealCartAddResult(CartAddResponse response) {
		if (response != null) {
			// A zero code shows the success toast; any other code shows the server's error text.
			if (response.getCode() == 0) {
				Toast.makeText(mActivity, "加入购物车成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mActivity, response.getError(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
