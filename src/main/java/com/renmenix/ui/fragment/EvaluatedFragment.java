/*
 * Lists orders fetched with state code 300 in a pull-to-refresh list drawn by OrderListAdapter in
 * review mode. It loads page 1 on visibility or pull-down and the next page on pull-up, and
 * showOrderList merges background fetches on the UI thread. Row actions from the adapter branch by
 * type into one of four paths: an order-state update, a pay-source lookup that opens ChosePayView
 * through handler message 1, a comment submission, or the share popup. Each network call runs in
 * the background under the loading view, and results reach the views through @UiThread methods,
 * mHandler or thread-safe toasts. UserReceiver events either reset and reload the list or drop a
 * single order by id.
 */
package com.renmenix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.OrderBean;
import com.renmenix.bean.PaySourceBean;
import com.renmenix.bean.PayWayBean;
import com.renmenix.bean.request.CommentRequest;
import com.renmenix.bean.request.OrderListRequest;
import com.renmenix.bean.request.OrderUpdateRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.OrderPaySourceResponse;
import com.renmenix.bean.response.OrderResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.activity.OrderDetailActivity;
import com.renmenix.ui.adapter.OrderListAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.Social;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserReceiver;
import com.renmenix.view.ChosePayView;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.renmenix.view.ShareView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_order_list)
public class EvaluatedFragment extends OrderBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewById(R.id.pull_refresh_grid)
	EDUPullToRefreshListView listViewHelper;

	@ViewById
	LoadingView loadingView;

	public OrderListAdapter mAdapter;
	public List<OrderBean> mList = new ArrayList<OrderBean>();
	@RestService
	public RestLouxia mLouxia;

	public OrderListRequest mRequest = new OrderListRequest();

	@ViewById(R.id.layout_nodata)
	LinearLayout layout_nodata;
	/**
	 * Used only as the anchor the share popup is shown against.
	 */
	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	private UserReceiver mUserReceiver;

	private String orderId = null;

	private Social socail = null;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, null, false);
		listViewHelper = (EDUPullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (listViewHelper != null) {
				listViewHelper.end(false);
			}
			getResourceData();// 请求接口获取数据
		}
	}

	@AfterViews
	void init() {
		// Created before the listeners so that the share callbacks below can use it.
		socail = new Social(getActivity());

		listViewHelper.setOnItemClickListener(itemClickListener);
		listViewHelper.setOnRefreshListener(this);
		mAdapter = new OrderListAdapter(getActivity(), mList,
				ORDER_STATE_REVIEW);

		listViewHelper.setAdapter(mAdapter);
		// Type 1 asks the server to set the order state to "8". Type 0 looks up pay sources. Type
		// 3 submits the row's rating and comment. Type 2 toggles the share popup.
		mAdapter.setOnOperateOrderListener(new OrderListAdapter.OnOperateOrderListener() {

			@Override
			public void onOperateOrder(int type, final OrderBean orderBean,
					int position) {
				if (type == 1) {
					OrderUpdateRequest request = new OrderUpdateRequest();
					request.setOrder_id(orderBean.getId());
					request.setState("8");
					updateOrder(request);
				} else if (type == 0) {
					getOrderPaySource(orderBean);
				} else if (type == 3) {
					// star2 is sent as star_delivery in setComment. A value of 0 means no rating
					// was chosen, so nothing is sent and the user is prompted instead.
					if (orderBean.getStar2() == 0) {
						Toast.makeText(getActivity(), "请先选择满意度评分哟~",
								Toast.LENGTH_SHORT).show();
					} else {
						setComment(orderBean, position);
					}
				} else if (type == 2) {
					orderId = orderBean.getId();
					ShareView shareView = ShareView.getShareView(getActivity());
					// A tap while the popup is showing dismisses it. Otherwise the popup opens at
					// the bottom, and its listener is bound to this row's share data.
					if (!shareView.isShowing()) {
						shareView.showAtLocation(titleBar, Gravity.BOTTOM, 0,
								0);
						shareView.setOutsideTouchable(true);

						shareView.setOnShareListener(new ShareView.OnShareListener() {

							@Override
							public void onShareWeixinFriend() {
								socail.shareWeixinFriend(orderBean.getShare(),
										null, true);

							}

							@Override
							public void onShareWeixin() {
								socail.shareWeixin(orderBean.getShare(), null,
										true);

							}

							@Override
							public void onShareSina() {
								socail.shareSina(orderBean.getShare(), null,
										true);

							}

						});

					} else {
						if (shareView != null) {
							shareView.dismiss();
						}
					}
				}

			}
		});
		ManagerLog.d("EvaluatedFragment - initViewsinitViews");
		
		// Type 1 resets the request and the rows and reloads page 1. ORDER_REVIEW_CODE removes
		// only the named order. Type 100 resets without reloading.
		mUserReceiver = new UserReceiver(getActivity(), new UserReceiver.onUserReceiverLinstener() {
			@Override
			public void onResult(InfoBean type) {
				if (type != null) {
					if (type.getType() == 1) {
						if (mRequest != null) {
							mRequest = new OrderListRequest();
							mList.clear();
							mAdapter.notifyDataSetChanged();
							getResourceData();
						}
					}else if (type.getType() == ORDER_REVIEW_CODE){
						notifyOrderData(type);
					}else if (type.getType() == 100){
						mRequest = new OrderListRequest();
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 *更新数据观
	 * @param type
	 */
	private void notifyOrderData(InfoBean type) {
		// Linear search by id. The loop stops right after the first removal, so no index shifts
		// under it. With ids [a, b, c] and oid b, mList becomes [a, c]. With no match the list is
		// unchanged but still redrawn.
		String oid = type.getOrder_id();
		for (int i = 0; i < mList.size(); i++) {
			OrderBean order = mList.get(i);
			if (order.getId().equals(oid)) {
				mList.remove(order);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Posts star1 as speed, star2 as delivery and the row's comment text. The index given to
	 * showComment comes from indexOf when the response arrives, so it matches mList at that
	 * moment. A row already gone yields -1, which showComment's range check skips.
	 */
	@Background
	void setComment(OrderBean orderBean, int position) {
		showLoading();
		try {
			CommentRequest request = new CommentRequest();
			request.setOrder_id(orderBean.getId());
			request.setStar_speed(orderBean.getStar1());
			request.setStar_delivery(orderBean.getStar2());
			request.setComment(orderBean.getComment());

			Response res = mLouxia.setComment(request);

			// A null response shows the retry error view instead of a result.
			if (res == null) {
				showErrorView("加载失败\n请点此重试");
			} else {
				showComment(res, mList.indexOf(orderBean));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("加载失败...");
		} finally {
			removeLoading();
		}
	}

	@UiThread
	void showComment(Response res, int position) {

		// The row at position is removed only when the server accepted the comment and position
		// still indexes mList.
		if (res.getCode() == 0) {
			showLXRoundDialog("评论成功");
			if (position >= 0 && position < mList.size()) {
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			showLXRoundDialog(res.getError());
		}
	}

	/**
	 * On success, dealUpdateResult reloads the list. An exception shows a retry toast, and a null
	 * response leaves the list as it is.
	 */
	@Background
	void updateOrder(Request request) {
		showLoading();
		try {
			Response res = mLouxia.getOrderUpdate(request);
			if (res != null) {
				dealUpdateResult(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("取消失败，请重试");
		}
		removeLoading();
	}

	@UiThread
	void dealUpdateResult(Response res) {
		if (res.getCode() == 0) {
			// Setting p to 1 makes showOrderList replace the rows, so the changed order is redrawn
			// from the server's fresh list.
			mRequest.setP(1);
			getOrderList(mRequest);
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Sends a plain Request. Code 0 builds the pay choices, code 1 shows the server's message, and
	 * any other code asks the user to log in. A null response or an exception shows a toast.
	 */
	@Background
	void getOrderPaySource(OrderBean orderBean) {
		showLoading();
		Request request = new Request();
		try {
			OrderPaySourceResponse res = mLouxia.getOrderPaySource(request);

			if (res != null) {
				int code = res.getCode();
				if (code == 0) {

					showData(res.getData(), orderBean);

				} else if (code == 1) {
					showToastInThread(res.getError() + "");
				} else {
					showToastInThread("未登录，请登录");
				}
			} else {
				showToastInThread("请求数据为空");
			}

		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		} finally {
			removeLoading();
		}
	}

	/**
	 * Rebuilt by each call to showData.
	 */
	private ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();

	/**
	 * Builds choices only for ids 1, 2, 4 and 7, and always in that order whatever order the
	 * server used: ["7", "1"] gives [1, 7]. Other ids are dropped. A null pay_source posts
	 * nothing, while an empty one still posts message 1 with an empty list.
	 */
	@UiThread
	void showData(PaySourceBean data, OrderBean orderBean) {
		List<String> paySource = data.getPay_source();

		if (paySource != null) {
			list = new ArrayList<PayWayBean>();
			if (paySource.contains("1")) {
				PayWayBean payWayAlipay = new PayWayBean();
				payWayAlipay.setId(1);
				payWayAlipay.setName("支付宝移动应用支付");
				list.add(payWayAlipay);
			}
			if (paySource.contains("2")) {
				PayWayBean payWayAlipay = new PayWayBean();
				payWayAlipay.setId(2);
				payWayAlipay.setName("支付宝手机网页支付");
				list.add(payWayAlipay);
			}
			if (paySource.contains("4")) {
				PayWayBean payWayAlipay = new PayWayBean();
				payWayAlipay.setId(4);
				payWayAlipay.setName("货到付款");
				list.add(payWayAlipay);
			}
			if (paySource.contains("7")) {
				PayWayBean payWayAlipay = new PayWayBean();
				payWayAlipay.setId(7);
				payWayAlipay.setName("微信支付");
				list.add(payWayAlipay);
			}
			// Handed to mHandler as message 1, which opens ChosePayView with the pay ways read
			// back from the bundle.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderBean", orderBean);
			bundle.putSerializable("paySource", list);
			msg.what = 1;
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		}

	}

	// 请求接口获取服务器数据
	@Background
	public void getResourceData() {
		// Every page-1 load resets paging and sets state 300 for this list.
		mRequest.setP(1);
		mRequest.setState_code(300);
		getOrderList(mRequest);
	}

	/**
	 * Sends mRequest rather than pRequest. On an exception a page above 1 is rolled back, for
	 * example from 3 to 2, so the next pull-up retries page 3, and message 0 ends the refresh.
	 */
	@Background
	void getOrderList(OrderListRequest pRequest) {
		showLoading();
		OrderResponse res;
		try {
			res = mLouxia.getOrderList(mRequest);
			ManagerLog.d("res");
			if (res != null) {
				showOrderList(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mRequest.getP() > 1) {
				mRequest.setP(mRequest.getP() - 1);
			}
			mHandler.sendEmptyMessage(0);
			showToastInThread("加载失败...");
		}
		finally {
			removeLoading();
		}

	}

	@UiThread
	public void showOrderList(OrderResponse res) {
		ManagerLog.d("res - Code = >" + res.getCode());
		ManagerLog.d("res - error = >" + res.getError());
		ManagerLog.d("resres==>" + res.toString());
		// Page 1 replaces the rows and later pages append. The adapter is redrawn by message 0 at
		// the end, not here. An empty page marks the end of the list; only on page 1 does it also
		// empty the list and show the no-data layout.
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				if (mRequest.getP() == 1) {
					mList.clear();// 下拉刷新时要
				}
				mList.addAll(list);
				layout_nodata.setVisibility(View.GONE);
			} else {
				listViewHelper.end(true, "已经到底啦~");

				// 如果下拉刷新没有新的数据，则显示“已经到底啦~”
				if (mRequest.getP() > 1) {
					Toast.makeText(getActivity(), "已经到底啦！", Toast.LENGTH_SHORT)
							.show();
				} else {
					mList.clear();
					layout_nodata.setVisibility(View.VISIBLE);
				}
				System.out.println("-----------pm visible");

			}

		} else {
			mList.clear();
			mAdapter.notifyDataSetChanged();
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listViewHelper.end(false);
		getResourceData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page advances before fetching; it is rolled back if the request fails, but not if it
		// returns no rows.
		int p = mRequest.getP();
		mRequest.setP(++p);
		// Calls getOrderList directly, so p is not reset to 1 as getResourceData would do.
		getOrderList(mRequest);
	}

	/**
	 * What 0 ends the refresh and redraws; what 1 opens the pay-way chooser.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				finished();
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				new ChosePayView(getActivity(), listViewHelper,
						(ArrayList<PayWayBean>) bundle.getSerializable("paySource"), 0);
				break;
			}
		}
	};

	void finished() {
		listViewHelper.onRefreshComplete();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row is read through the list view's own adapter, so position also matches any
			// header wrapping.
			OrderBean order = (OrderBean) parent.getAdapter().getItem(position);
			OrderDetailActivity
					.launch(getActivity(), order.getId(), 1, true);
		}
	};

	@Override
	public void onDestroy() {
		// Releases the receiver registered in init.
		if (mUserReceiver != null) {
			mUserReceiver.onDestory();
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides a loading view left by a request still running when the fragment pauses.
		removeLoading();
	}
}
