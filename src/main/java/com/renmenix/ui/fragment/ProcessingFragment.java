/*
 * Shows orders in a pull-to-refresh list and lets each row be cancelled, paid, commented on or
 * shared. Loading runs getResourceData or onPullUpToRefresh into getOrderList on a background
 * thread, then showOrderList on the UI thread, which fills mList and posts codes to mHandler to
 * end the refresh, mark the last page or report errors. mRequest is shared paging state: p is
 * reset to 1 for reloads, raised by pull-up and rolled back when a fetch throws. Payment runs
 * getOrderPaySource, showData, the handler's picker, then createOrder and startPay, or
 * orderEnsureWeiXin and startPayWeiXin. A UserReceiver registered in init reloads or clears the
 * list on broadcast events.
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

import com.alipay.android.Alipay;
import com.alipay.android.AlipayWeiXin;
import com.alipay.android.OrderInfoBean;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.OrderBean;
import com.renmenix.bean.OrderCreateBean;
import com.renmenix.bean.PaySourceBean;
import com.renmenix.bean.PayWayBean;
import com.renmenix.bean.request.CommentRequest;
import com.renmenix.bean.request.OrderEnsureRequest;
import com.renmenix.bean.request.OrderListRequest;
import com.renmenix.bean.request.OrderUpdateRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.OrderCreateResponse;
import com.renmenix.bean.response.OrderPaySourceResponse;
import com.renmenix.bean.response.OrderResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.activity.AlipaywebActivity;
import com.renmenix.ui.activity.OrderDetailActivity;
import com.renmenix.ui.adapter.OrderListAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_order_list)
public class ProcessingFragment extends OrderBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewById(R.id.pull_refresh_grid)
	EDUPullToRefreshListView listViewHelper;

	@RestService
	RestLouxia mLouxia;

	/**
	 * Paging request for every list fetch; getOrderList always sends this object, and each caller
	 * passes it too, so p and state_code here decide what is loaded.
	 */
	public OrderListRequest mRequest = new OrderListRequest();

	/**
	 * Backing list of the adapter, changed by showOrderList, the handler, showComment and the
	 * receiver; each change is followed by an adapter notify.
	 */
	public List<OrderBean> mList = new ArrayList<OrderBean>();

	public OrderListAdapter mAdapter;

	private int mCurrentPosition;

	@Bean
	Alipay mAlipay;
	@ViewById
	LoadingView loadingView;
	@ViewById(R.id.layout_nodata)
	LinearLayout layout_nodata;

	private UserReceiver mUserReceiver;

	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	private OrderListAdapter.OnSecondToZeroListener onSecondToZeroListener;

	private String orderId = null;

	private Social socail = null;

	private ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();

	private String mOrderId = "";

	/**
	 * Resolves the tapped order through the list view's own adapter, then opens its detail screen.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mCurrentPosition = position;
			OrderBean order = (OrderBean) ((Adapter) parent.getAdapter())
					.getItem(position);
			OrderDetailActivity.launch(getActivity(), order.getId(),
					1, true);
		}
	};

	/**
	 * Binds listViewHelper here, so setUserVisibleHint can reach it once the view exists and
	 * before init has run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, null);
		listViewHelper = (EDUPullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);
		return view;
	}

	/**
	 * The null check covers a visibility hint that arrives before onCreateView; becoming visible
	 * clears the end-of-list footer and reloads page 1.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		ManagerLog.d("ProcessingFragment" + isVisibleToUser);
		if (isVisibleToUser) {
			if (listViewHelper != null) {
				listViewHelper.end(false);
			}
			getResourceData();
		}
	}

	/**
	 * The adapter must be set before getResourceData, because showOrderList and the handler notify
	 * mAdapter when results arrive.
	 */
	@AfterViews
	void init() {
		socail = new Social(getActivity());

		// When a row's countdown reaches zero, the whole list reloads from page 1 and does not
		// update just that row.
		onSecondToZeroListener = new OrderListAdapter.OnSecondToZeroListener() {
			@Override
			public void onZero(int position) {
				getResourceData();
			}
		};
		listViewHelper.setOnItemClickListener(itemClickListener);

		listViewHelper.setOnRefreshListener(this);

		mAdapter = new OrderListAdapter(getActivity(), mList,
				ORDER_STATE_PROCESS);
		listViewHelper.setAdapter(mAdapter);
		mAdapter.setOnSecondToZeroListener(onSecondToZeroListener);

		// Operation types: 1 cancels by sending state "8", 0 opens the payment picker, 3 submits a
		// comment, 2 shows or hides the share popup.
		mAdapter.setOnOperateOrderListener(new OrderListAdapter.OnOperateOrderListener() {
			@Override
			public void onOperateOrder(int type, final OrderBean orderBean,final  int position) {
				if (type == 1) {
					OrderUpdateRequest request = new OrderUpdateRequest();
					request.setOrder_id(orderBean.getId());
					request.setState("8");
					updateOrder(request);
				} else if (type == 0) {
					ManagerLog.d("orderBean == >" + orderBean.toString());
					getOrderPaySource(orderBean);
				} else if (type == 3) {
					// setComment ignores this position and looks the order up again with indexOf.
					setComment(orderBean, position);
				} else if (type == 2) {
					orderId = orderBean.getId();
					// The popup works as a toggle: a tap shows it if hidden and dismisses it if
					// already showing.
					ShareView shareView = ShareView.getShareView(getActivity());
					if(!shareView.isShowing()){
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
					}else{
						if(shareView != null){
							shareView.dismiss();
						}
					}
				}
			}
		});
		getResourceData();

		// Event types: 1 resets mRequest and the list, then reloads; pay and cancel codes only
		// reload; 100 resets and clears without fetching. A new OrderListRequest drops any earlier
		// paging or state fields until getResourceData sets them again.
		mUserReceiver = new UserReceiver(getActivity(), new UserReceiver.onUserReceiverLinstener() {

			@Override
			public void onResult(InfoBean type) {
				if(type != null){
					if (type.getType() == 1) {
						if (mRequest != null) {
							mRequest = new OrderListRequest();
							mList.clear();
							mAdapter.notifyDataSetChanged();
							getResourceData();
						}
					} else if (type.getType() == ORDER_PAY_CODE) {
						getResourceData();
					} else if (type.getType() == ORDER_CANCEL_CODE) {
						getResourceData();
					} else if (type.getType() == 100) {
						mRequest = new OrderListRequest();
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Removes only the first order whose id equals the event's order id; the break ends the loop
	 * right after the removal. With no match the list stays the same but the adapter is still
	 * notified.
	 */
	private void notifyOrderData(InfoBean type) {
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

	/*
	 * 取消订单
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
		// On success, p is reset to 1 and the list is fetched again, replacing the current rows.
		if (res.getCode() == 0) {
			mRequest.setP(1);
			getOrderList(mRequest);
		} else if (!StringUtils.isEmpty(res.getError())) {
			Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 显示支付方式
	 * 
	 * @param orderBean
	 */
	@Background
	void getOrderPaySource(OrderBean orderBean) {
		showLoading();
		try {
			Request request = new Request();
			OrderPaySourceResponse res = mLouxia.getOrderPaySource(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					showData(res.getData(), orderBean);
				} else if (code == 1) {
					showToastInThread("" + res.getError());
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
	 * Maps server codes to pay methods in a fixed order, 1, 2, 4, 7, whatever order the server
	 * sends; other codes are dropped. For example, ["7","1"] gives Alipay app first, then WeChat.
	 * A null list shows no picker.
	 */
	@UiThread
	void showData(PaySourceBean data, OrderBean orderBean) {
		List<String> paySource = data.getPay_source();
		ManagerLog.d("paySource -->" + paySource);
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

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderBean", orderBean);
			bundle.putSerializable("paySource", list);
			msg.what = 1;
			msg.obj = bundle;
			// The picker is built in the handler from a Serializable bundle, not from the list
			// field.
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Message codes: 0 ends the refresh and refreshes the adapter; 1 shows the pay picker; 555
	 * starts WeChat payment; 3 marks the end of the list; 4 clears the list and shows the server
	 * error.
	 */
	@SuppressWarnings("static-access")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				finished();
				mAdapter.notifyDataChanged();
				break;
			case 1:// 选择支付方式

				Bundle bundle = (Bundle) msg.obj;
				final OrderBean orderBean = (OrderBean) bundle
						.getSerializable("orderBean");
				ArrayList<PayWayBean> list = (ArrayList<PayWayBean>) bundle
						.getSerializable("paySource");
				ChosePayView chosePayView = new ChosePayView(getActivity(),
						listViewHelper, list, 0);
				chosePayView
						.setOnSelectedPayWayListener(new ChosePayView.OnSelectedPayWayListener() {
							@Override
							public void onSelectedPayWay(PayWayBean payWay) {
								// Ids 1, 2 and 4 are confirmed with OrderEnsure and then started
								// by startPay; 7 uses OrderEnsureWeiXin, whose response carries
								// the WeChat pay parameters.
								if (payWay.getId() == 1
										|| payWay.getId() == 2
										|| payWay.getId() == 4) {
									createOrder(orderBean, payWay);
								} else if (payWay.getId() == 7) {
									orderEnsureWeiXin(orderBean, payWay);
								}
							}
						});
				break;
			case 555:
				OrderCreateBean createBean = (OrderCreateBean) msg.obj;
				ManagerLog.d("getActivity()-->" + getActivity());
				if (createBean != null) {
					ManagerLog.d("createBean()-->" + createBean.toString());
					AlipayWeiXin weixin = new AlipayWeiXin(createBean,
							getActivity());
					weixin.startPay();
				}
				break;
			case 3:
				listViewHelper.end(true, "已经到底啦~");
				listViewHelper.onRefreshComplete();
				break;
			// A server error empties the whole list, not just the page that failed.
			case 4:
				String error = (String) msg.obj;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				listViewHelper.onRefreshComplete();

				if (!StringUtils.isEmpty(error)) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		};
	};

	/**
	 * Sends star1 as the speed rating and star2 as the delivery rating. A null response shows a
	 * retry error view. The index is recomputed with indexOf, which gives -1 if the order has left
	 * mList; showComment's range check then skips the removal.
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
			Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
			if (position >= 0 && position < mList.size()) {
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		} else if (!StringUtils.isEmpty(res.getError())) {
			Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Every full reload goes through here: page 1 with state code 100.
	 */
	public void getResourceData() {
		mRequest.setP(1);
		mRequest.setState_code(100);
		getOrderList(mRequest);
	}

	/**
	 * Uses mRequest, not the argument. If the call throws, p is stepped back so the next pull-up
	 * asks for the same page again: a failed fetch at p=3 leaves p=2, and the next pull-up raises
	 * it back to 3. Message 0 still ends the refresh spinner.
	 */
	@Background
	void getOrderList(OrderListRequest request) {
		showLoading();
		try {
			if (mLouxia != null) {
				OrderResponse res = mLouxia.getOrderList(mRequest);
				if (res != null) {
					showOrderList(res);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (mRequest.getP() > 1) {
				mRequest.setP(mRequest.getP() - 1);
			}
			mHandler.sendEmptyMessage(0);
			showToastInThread("加载失败...");
		} finally {
			removeLoading();
		}
	}

	/**
	 * Page 1 with data replaces mList, and later pages append. An empty result posts 3 to show the
	 * end footer; on page 1 it also clears the list and shows the no-data layout. On a later page
	 * the old rows stay and p keeps its raised value. Message 0 is posted in every branch, so the
	 * refresh always ends and the adapter is notified.
	 */
	@UiThread
	public void showOrderList(OrderResponse res) {
		ManagerLog.d("res - Code = >" + res.getCode());
		ManagerLog.d("res - error = >" + res.getError());
		ManagerLog.d("resres == >" + res.getData());
		removeLoading();
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				if (mRequest.getP() == 1) {
					mList.clear();
				}
				mList.addAll(list);
				layout_nodata.setVisibility(View.GONE);
			} else {
				ManagerLog.d("已经到底啦");
				mHandler.sendEmptyMessage(3);
				if (mRequest.getP() <= 1) {
					mList.clear();
					layout_nodata.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Message msg = Message.obtain();
			msg.obj = res.getError();
			msg.what = 4;
			mHandler.sendMessage(msg);
		}
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * On success, mOrderId keeps the order's id and the response data goes to startPayWeiXin;
	 * failures only show a toast.
	 */
	@Background
	void orderEnsureWeiXin(OrderBean orderBean, PayWayBean payWay) {
		try {
			OrderEnsureRequest request = new OrderEnsureRequest();
			request.setPay_source(String.valueOf(payWay.getId()));
			request.setOrder_id(orderBean.getId());
			OrderCreateResponse res = mLouxia.OrderEnsureWeiXin(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					mOrderId = orderBean.getId();
					ManagerLog.d("res.getData()res.getData()"
							+ res.getData().toString());
					startPayWeiXin(res.getData(), orderBean.getId());
				} else {
					showToastInThread("" + res.getError());
				}
			} else {
				showToastInThread("数据为空");
			}
		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		}
	}

	/**
	 * Saves the order id through PreferenceUtil, then posts 555 so the handler builds AlipayWeiXin
	 * from createBean and starts payment.
	 */
	@UiThread
	void startPayWeiXin(OrderCreateBean createBean, String orderId) {
		PreferenceUtil.setOrderId(getActivity(), orderId);
		Message msg = Message.obtain();
		msg.obj = createBean;
		msg.what = 555;
		mHandler.sendMessage(msg);
	}

	/**
	 * Confirms the chosen pay source with the server first; startPay runs only when the code is 0.
	 */
	@Background
	void createOrder(OrderBean orderBean, PayWayBean payWay) {
		try {
			OrderEnsureRequest request = new OrderEnsureRequest();
			request.setPay_source(String.valueOf(payWay.getId()));
			request.setOrder_id(orderBean.getId());
			Response res = mLouxia.OrderEnsure(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					startPay(orderBean, payWay);
				} else {
					showToastInThread("" + res.getError());
				}
			} else {
				showToastInThread("数据为空");
			}
		} catch (Exception e) {
			showToastInThread("网络异常" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Id 1 builds an Alipay app order from order_sn, the total money as a string and a notify
	 * service path; 2 opens the web pay screen with order_sn in both the first and second text
	 * arguments; 4 opens the order detail in mode 2. Any other id does nothing.
	 */
	@UiThread
	void startPay(OrderBean orderBean, PayWayBean payWay) {
		int pay = payWay.getId();
		switch (pay) {
		case 1:
			OrderInfoBean orderInfoBean = new OrderInfoBean();
			orderInfoBean.setOutTradeNo(orderBean.getOrder_sn());
			orderInfoBean.setService("payment/alipay/app/notify");
			orderInfoBean.setTotalFee(String.valueOf(orderBean
					.getPay_total_money()));
			ManagerLog.d("参数== 》" + orderInfoBean.toString());
			mAlipay.startPay(orderInfoBean, orderBean.getId());
			break;
		case 2:// 手机网页
			AlipaywebActivity.launch(getActivity(), orderBean.getOrder_sn(),
					orderBean.getOrder_sn(),
					String.valueOf(orderBean.getPay_total_money()),
					orderBean.getId());
			break;
		case 4:
			OrderDetailActivity.launch(getActivity(), orderBean.getId(),
					2);
			break;
		}
	}

	void finished() {
		listViewHelper.onRefreshComplete();
	}

	/**
	 * Clears the end-of-list footer before reloading page 1, so later pull-ups can page again.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listViewHelper.end(false);
		getResourceData();
	}

	/**
	 * Raises p before fetching, for example from 1 to 2; getOrderList steps it back if the call
	 * throws.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		int p = mRequest.getP();
		mRequest.setP(++p);
		getOrderList(mRequest);
	}

	/**
	 * Unregisters the receiver and releases the adapter before the base teardown; mAdapter is
	 * assumed to exist because init has run.
	 */
	public void onDestroy() {
		if (mUserReceiver != null) {
			mUserReceiver.onDestory();
		}
		mAdapter.onDestory();
		super.onDestroy();
	}
	/**
	 * Drops any loading indicator left by a background call when the fragment leaves the
	 * foreground.
	 */
	public void onPause() {
		super.onPause();
		removeLoading();
	}
}
