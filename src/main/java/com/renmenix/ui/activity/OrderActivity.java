/*
 * Shows the user's orders in two paged lists, one for each category that speed selects (1 or 2),
 * filtered by one of four order states chosen from a popup under the title. Each list has its own
 * request object, backing list and adapter; pull-down reloads page 1, and pull-up asks for the
 * next page and appends it. Network calls run on background threads and hand results to UI-thread
 * methods that update the lists and toasts. Adapter row actions start an order update, a
 * pay-source lookup that leads to a pay-way chooser and then a payment, or a share panel whose
 * result is reported back. The static order_state and speed fields are shared by every callback
 * and are reset in onDestroy.
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alipay.android.Alipay;
import com.alipay.android.AlipayWeiXin;
import com.alipay.android.OrderInfoBean;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.OrderBean;
import com.renmenix.bean.OrderCreateBean;
import com.renmenix.bean.PaySourceBean;
import com.renmenix.bean.PayWayBean;
import com.renmenix.bean.request.CommentRequest;
import com.renmenix.bean.request.OrderEnsureRequest;
import com.renmenix.bean.request.OrderListRequest;
import com.renmenix.bean.request.OrderUpdateRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.ShareRequest;
import com.renmenix.bean.response.OrderCreateResponse;
import com.renmenix.bean.response.OrderPaySourceResponse;
import com.renmenix.bean.response.OrderResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.bean.response.ShareResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.OrderListAdapter;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.Social;
import com.renmenix.util.StringUtils;
import com.renmenix.view.ChosePayView;
import com.renmenix.view.LoadingView;
import com.renmenix.view.ShareView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * AndroidAnnotations generates OrderActivity_ from this class: it injects the views, the rest
 * client and the Alipay bean, and calls afterViews once the views are bound; launch starts that
 * generated class.
 */
@EActivity(R.layout.acitivity_order)
public class OrderActivity extends MobclickAgentActivity {
	/**
	 * Every background method below calls the server through this client, so none of them may run
	 * on the UI thread.
	 */
	@RestService
	RestLouxia mLouxia;

	@ViewById(R.id.layout_nodata)
	LinearLayout layout_nodata;
	@ViewById
	LoadingView loadingView;
	@ViewById(R.id.layout_cover)
	LinearLayout layout_cover;
	@ViewById(R.id.back)
	LinearLayout back;
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.img_arrow)
	ImageView img_arrow;

	@ViewById(R.id.listView_pm)
	ListView listViewPm;
	@ViewById(R.id.listView_cake)
	ListView listViewCake;
	@ViewById(R.id.pm_tea)
	RadioButton pmBtn;
	@ViewById(R.id.cake)
	RadioButton cakeBtn;
	@ViewById(R.id.pullView_cake)
	AbPullToRefreshView pullViewCake;
	@ViewById(R.id.pullView_pm)
	AbPullToRefreshView pullViewPm;
	@ViewById(R.id.titleBar)
	RelativeLayout titleBar;

	/**
	 * mAdapter wraps mList (speed 1) and cAdapter wraps cList (speed 2); the show methods change
	 * the lists and then notify the matching adapter.
	 */
	private OrderListAdapter mAdapter;
	private OrderListAdapter cAdapter;

	private List<OrderBean> mList = new ArrayList<OrderBean>();
	private List<OrderBean> cList = new ArrayList<OrderBean>();

	/**
	 * These objects are reused across calls, so the page number, category and state code stay
	 * between a footer load and the next one.
	 */
	private OrderListRequest mRequest = new OrderListRequest();
	private OrderListRequest cRequest = new OrderListRequest();

	/**
	 * These values are sent as state_code, and showPopWindow moves order_state among these four.
	 */
	private static final int ORDER_STATE_PROCESS = 100;
	private static final int ORDER_STATE_REVIEW = 300;
	private static final int ORDER_STATE_FINISHED = 200;
	private static final int ORDER_STATE_CANCEL = 400;
	/**
	 * Static, so the value is shared by every instance and outlives the activity until onDestroy
	 * sets it back to ORDER_STATE_PROCESS.
	 */
	public static int order_state = ORDER_STATE_PROCESS;

	private PopupWindow popupWindow;

	/**
	 * Decides which list is reloaded after a popup pick, an order update or a comment, and which
	 * list showComment removes a row from.
	 */
	public static int speed = 1; // 1 下午茶列表 2 蛋糕列表

	private boolean isChanged; // 是否切换了列表或订单状态
	/**
	 * Set true after any non-empty page; while it is still false, a null list response makes
	 * getOrderList show the retry error view.
	 */
	private boolean hasData; // 当前页面是否有数据

	/**
	 * Counts ticks handled by mHandler's case 0.
	 */
	private int second = 0;

	/**
	 * Rebuilt by showData for each pay-source lookup and sent on to the handler inside a Bundle.
	 */
	private ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();

	/**
	 * Read from the launch extra; backClick goes to PMMainActivity when it is 2 and finishes
	 * otherwise.
	 */
	private int from;
	/**
	 * Set when a share panel opens, so shareResult reports the order whose panel was opened last.
	 */
	private String orderId = null;

	private Social socail = null;

	private OnTimeChangedListener onTimeChangedListener;

	@Bean
	Alipay mAlipay;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	/**
	 * Each resume reloads page 1 of the speed 1 list with the current state, whichever tab is
	 * selected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getPmData();
	}

	@AfterViews
	void afterViews() {
		// Defaults to 0 when the extra is missing, and backClick then simply finishes.
		from = getIntent().getIntExtra("from", 0);
		title.setText("处理中订单");
		socail = new Social(this);
		socail.setOnWeixinInfoListener(new Social.OnWeixinInfoListener() {

			@Override
			public void onWeixinInfo(String code) {

			}

			@Override
			public void onShareResult() {
				shareResult();
			}
		});
		// The button is checked before the listeners are attached, so no checkChangedListener load
		// fires here; the getPmData call at the end of this method does the first load.
		pmBtn.setChecked(true);
		pmBtn.setTextColor(getResources().getColor(R.color.green));
		pmBtn.setOnCheckedChangeListener(checkChangedListener);
		cakeBtn.setOnCheckedChangeListener(checkChangedListener);

		pullViewPm.setPullRefreshEnable(true);
		pullViewPm
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// Moves to the next page on the shared request; if that page fails,
						// getOrderList lowers p again so the next pull asks for the same page.
						int p = mRequest.getP();
						p++;
						mRequest.setP(p);
						mRequest.setIs_speed(1);
						getOrderList(mRequest);
					}
				});
		pullViewPm
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView arg0) {
						getPmData();
					}
				});

		pullViewCake.setPullRefreshEnable(true);
		pullViewCake
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						int p = cRequest.getP();
						p++;
						cRequest.setP(p);
						cRequest.setIs_speed(2);
						getCakeOrderList(cRequest);
					}
				});
		pullViewCake
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView arg0) {
						getCakeData();
					}
				});

		// Both adapters get the order_state value current at this moment.
		mAdapter = new OrderListAdapter(this, mList, order_state);
		cAdapter = new OrderListAdapter(this, cList, order_state);
		listViewPm.setAdapter(mAdapter);
		listViewPm.setOnItemClickListener(itemClickListener);
		listViewCake.setAdapter(cAdapter);
		listViewCake.setOnItemClickListener(itemClickListener);

		// The adapter passes an action type: 1 sends an order update, 0 starts payment, 2 toggles
		// the share panel and 3 only logs the two star values.
		mAdapter.setOnOperateOrderListener(new OrderListAdapter.OnOperateOrderListener() {

			@Override
			public void onOperateOrder(int type, final OrderBean orderBean,
					int position) {
				// Sends state "8" for this order; on a code 0 reply, dealUpdateResult reloads page
				// 1 of the current list.
				if (type == 1) {
					OrderUpdateRequest request = new OrderUpdateRequest();
					request.setOrder_id(orderBean.getId());
					request.setState("8");
					updateOrder(request);
				} else if (type == 0) {
					getOrderPaySource(orderBean);
				} else if (type == 3) {
					System.out.println("-----------comment star1 = "
							+ orderBean.getStar1() + " star2 = "
							+ orderBean.getStar2());

				} else if (type == 2) {
					// The order id is kept first, because the share callback set in afterViews
					// reads it later through shareResult.
					orderId = orderBean.getId();
					ShareView shareView = ShareView.getShareView(OrderActivity.this);
					// A tap while the panel is already showing dismisses it instead of showing it
					// again.
					if (!shareView.isShowing()) {
						shareView.showAtLocation(titleBar, Gravity.BOTTOM, 0,
								0);
						shareView.setOutsideTouchable(true);
						// Each channel shares the payload returned by this row's getShare.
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

		// Same dispatch as the speed 1 adapter, so a row action behaves alike in either list.
		cAdapter.setOnOperateOrderListener(new OrderListAdapter.OnOperateOrderListener() {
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
					System.out.println("-----------comment star1 = "
							+ orderBean.getStar1() + " star2 = "
							+ orderBean.getStar2());
				} else if (type == 2) {
					orderId = orderBean.getId();
					ShareView shareView = ShareView.getShareView(OrderActivity.this);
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
		getPmData();
	}

	@Click(R.id.back)
	void backClick() {
		if (from == 2) {
			PMMainActivity.launch(this, 0);
		} else {
			this.finish();
		}
	}

	/**
	 * The cover layout and the up arrow stay until the popup's dismiss listener hides them and
	 * turns the arrow down again.
	 */
	@Click(R.id.titleBar)
	void titleClick() {
		img_arrow.setBackgroundResource(R.drawable.btn_arrow_up_whit);
		layout_cover.setVisibility(View.VISIBLE);
		showPopWindow();
	}

	/**
	 * The reply's data text is toasted on code 0 and its error text otherwise; a null reply or an
	 * exception shows nothing to the user.
	 */
	@Background
	void shareResult() {
		try {
			ShareRequest request = new ShareRequest();
			request.setOrder_id(orderId);
			ShareResponse res = mLouxia.shareResult(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					showToastInThread(res.getData());
				} else {
					showToastInThread(res.getError() + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the pay sources allowed for this account and passes them with the order to showData;
	 * the finally block removes the loading view on every path.
	 */
	@Background
	void getOrderPaySource(OrderBean orderBean) {
		showLoading();
		try {
			OrderPaySourceResponse res = mLouxia.getOrderPaySource(new Request());
			if (res != null) {
				int code = res.getCode();
				// Code 0 is success, code 1 carries a server error text, and any other code is
				// shown as a not-logged-in message.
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
	 * Confirms the order with the chosen pay source through the WeChat endpoint; only a code 0
	 * reply with its create data goes on to startPayWeiXin.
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
					startPayWeiXin(res.getData(), orderBean.getId());
				} else {
					showToastInThread(res.getError() + "");
				}
			} else {
				showToastInThread("数据为空");
			}
		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		}
	}

	/** 微信支付 */
	@UiThread
	void startPayWeiXin(OrderCreateBean createBean, String orderId) {
		// The order id is saved in preferences before the WeChat pay flow starts.
		PreferenceUtil.setOrderId(this, orderId);
		AlipayWeiXin weixin = new AlipayWeiXin(createBean, this);
		weixin.startPay();
	}

	/**
	 * Confirms the order with the chosen pay source, then starts payment only when the reply code
	 * is 0.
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
					showToastInThread(res.getError() + "");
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
	 * Called only after the server accepted the pay source; ids 1, 2 and 4 each start a different
	 * flow.
	 */
	@UiThread
	void startPay(OrderBean orderBean, PayWayBean payWay) {
		int pay = payWay.getId();
		switch (pay) {
		case 1:
			OrderInfoBean orderInfoBean = new OrderInfoBean();
			orderInfoBean.setOutTradeNo(orderBean.getOrder_sn());
			orderInfoBean.setService("payment/alipay/app/notify");
			// The total is sent as the String form of getPay_total_money.
			orderInfoBean.setTotalFee(String.valueOf(orderBean
					.getPay_total_money()));
			mAlipay.startPay(orderInfoBean, orderBean.getId());

			break;

		case 2:
			// order_sn fills both of the first two arguments.
			AlipaywebActivity.launch(this, orderBean.getOrder_sn(),
					orderBean.getOrder_sn(),
					String.valueOf(orderBean.getPay_total_money()),
					orderBean.getId());
			break;

		case 4:
			OrderDetailActivity.launch(this, orderBean.getId(), 2);
			break;

		// Any other id, such as 7, does nothing here; 7 is handled by startPayWeiXin.
		default:
			break;
		}
	}

	/**
	 * Turns the server's code list into named pay ways in the fixed order 1, 2, 4, 7 and skips any
	 * other code; a null list shows no chooser.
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
			// The order and the pay ways travel to the handler in a Bundle under the keys it reads
			// back, with what set to 1.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderBean", orderBean);
			bundle.putSerializable("paySource", list);
			msg.what = 1;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread, since the handler is made while the activity is built there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				final Bundle bundle = (Bundle) msg.obj;
				final OrderBean orderBean = (OrderBean) bundle
						.getSerializable("orderBean");
				ArrayList<PayWayBean> list = (ArrayList<PayWayBean>) bundle
						.getSerializable("paySource");
				// The chooser is built with listViewPm for both lists and the pay-way list from
				// the Bundle.
				ChosePayView chosePayView = new ChosePayView(OrderActivity.this,
						listViewPm, list, 0);
				chosePayView
						.setOnSelectedPayWayListener(new ChosePayView.OnSelectedPayWayListener() {

							@Override
							public void onSelectedPayWay(PayWayBean payWay) {
								// Ids 1, 2 and 4 go through createOrder and id 7 through
								// orderEnsureWeiXin; any other id is ignored.
								if (payWay.getId() == 1 || payWay.getId() == 2
										|| payWay.getId() == 4) {
									createOrder(orderBean, payWay);
								} else if (payWay.getId() == 7) {
									orderEnsureWeiXin(orderBean, payWay);
								}
							}
						});
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Starts from page 1 with the current state, so the cake list is replaced rather than
	 * appended.
	 */
	private void getCakeData() {
		cRequest.setP(1);
		cRequest.setIs_speed(2);
		cRequest.setState_code(order_state);
		getCakeOrderList(cRequest);
	}

	/**
	 * Same as getCakeData for the speed 1 list.
	 */
	private void getPmData() {
		mRequest.setP(1);
		mRequest.setIs_speed(1);
		mRequest.setState_code(order_state);
		getOrderList(mRequest);
	}

	/**
	 * Only a page 1 load shows the loading view, so footer loads leave the list in view.
	 */
	@Background
	void getOrderList(OrderListRequest request) {
		if (request.getP() == 1) {
			showLoading();
		}
		try {
			OrderResponse res = mLouxia.getOrderList(request);
			if (res == null) {
				if (!hasData)
					showErrorView("加载失败\n请点此重试");
			} else {
				showOrderList(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("加载失败...");
			// Example: if loading page 3 throws, p goes back to 2, and the next footer pull asks
			// for page 3 again; page 1 is never lowered.
			if (request.getP() > 1) {
				request.setP(request.getP() - 1);
			}
		}
		// These lines follow the try block, so the loading view and the pull animations end on
		// success and on failure alike.
		removeLoading();
		finished();
	}

	/**
	 * Sends the order's two star ratings and comment text; a null reply shows the retry error
	 * view.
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
				showComment(res, position);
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
		// Whatever the code, the row at position is then taken out of the list that speed selects.
		if (res.getCode() == 0) {
			showToast("评论成功");
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
		if (speed == 1) {
			mList.remove(position);
			mAdapter.notifyDataSetChanged();
		} else {
			cList.remove(position);
			cAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike getOrderList, a null reply here changes nothing on screen.
	 */
	@Background
	void getCakeOrderList(OrderListRequest cRequest) {
		if (cRequest.getP() == 1) {
			showLoading();
		}
		try {
			OrderResponse res = mLouxia.getOrderList(cRequest);
			if (res != null) {
				showCakeOrderList(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("加载失败...");
			if (cRequest.getP() > 1) {
				cRequest.setP(cRequest.getP() - 1);
			}
		}
		removeLoading();
		finishedCake();
	}

	/**
	 * Checks the page on the field cRequest, which is the same object getCakeData and the footer
	 * listener pass in.
	 */
	@UiThread
	void showCakeOrderList(OrderResponse res) {
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				layout_nodata.setVisibility(View.GONE);
				// Page 1 replaces the rows and later pages append; example: page 2 with 10 orders
				// adds 10 rows after the first page.
				if (cRequest.getP() == 1) {
					cList.clear();
				}
				cList.addAll(list);
				cAdapter.notifyDataSetChanged();
				hasData = true;
			} else {
				// An empty first page clears the list and shows the no-data view; an empty later
				// page leaves the rows as they are.
				if (cRequest.getP() <= 1) {
					cList.clear();
					layout_nodata.setVisibility(View.VISIBLE);
				}
				System.out.println("-----------cake visible");
			}

		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
		cAdapter.notifyDataSetChanged();
		isChanged = false;
	}

	@UiThread
	void finishedCake() {
		pullViewCake.onHeaderRefreshFinish();
		pullViewCake.onFooterLoadFinish();
	}

	@UiThread
	void finished() {
		pullViewPm.onHeaderRefreshFinish();
		pullViewPm.onFooterLoadFinish();
	}

	/**
	 * Reads the page from the field mRequest, which is the request that getPmData, the footer
	 * listener and dealUpdateResult pass in.
	 */
	@UiThread
	void showOrderList(OrderResponse res) {
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				// The no-data view is shared by both lists, so it is changed here only while the
				// speed 1 list is shown.
				if (speed == 1)
					layout_nodata.setVisibility(View.GONE);
				if (mRequest.getP() == 1) {
					mList.clear();
				}
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				hasData = true;
			} else {
				if (mRequest.getP() <= 1) {
					mList.clear();
					if (speed == 1)
						layout_nodata.setVisibility(View.VISIBLE);
				}
				System.out.println("-----------pm visible");
			}

		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
		mAdapter.notifyDataSetChanged();
		isChanged = false;
	}

	/**
	 * Any non-null reply goes to dealUpdateResult; an exception shows a failure toast.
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

	/**
	 * On success the current list goes back to page 1, and the request keeps its state code, so
	 * the same filter is reloaded.
	 */
	@UiThread
	void dealUpdateResult(Response res) {
		if (res.getCode() == 0) {
			if (speed == 1) {
				mRequest.setP(1);
				getOrderList(mRequest);
			} else {
				cRequest.setP(1);
				getCakeOrderList(cRequest);
			}
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds a new popup on each title tap, listing the three states other than the current one.
	 */
	private void showPopWindow() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.order_popupwindow, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));

		LinearLayout layout_top = (LinearLayout) view
				.findViewById(R.id.layout_top);
		TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
		LinearLayout layout_center = (LinearLayout) view
				.findViewById(R.id.layout_center);
		TextView tv_center = (TextView) view.findViewById(R.id.tv_center);
		TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
		LinearLayout layout_bottom = (LinearLayout) view
				.findViewById(R.id.layout_bottom);
		// Example: in the process state the rows read review, cancelled and finished, and each
		// row's click handler below maps to the state its label names.
		if (order_state == ORDER_STATE_PROCESS) {
			tv_top.setText("待评价订单");
			tv_center.setText("已取消订单");
			tv_bottom.setText("已完成订单");
		} else if (order_state == ORDER_STATE_REVIEW) {
			tv_top.setText("处理中订单");
			tv_center.setText("已取消订单");
			tv_bottom.setText("已完成订单");
		} else if (order_state == ORDER_STATE_CANCEL) {
			tv_top.setText("处理中订单");
			tv_center.setText("待评价订单");
			tv_bottom.setText("已完成订单");
		} else {
			tv_top.setText("处理中订单");
			tv_center.setText("待评价订单");
			tv_bottom.setText("已取消订单");
		}

		// Any dismissal, including a tap outside, resets both lists to page 1 and reloads the
		// current one.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mRequest.setP(1);
				cRequest.setP(1);
				isChanged = true;
				if (speed == 1) {
					getPmData();
				} else {
					getCakeData();
				}
				img_arrow.setBackgroundResource(R.drawable.btn_arrow_down);
				layout_cover.setVisibility(View.GONE);
			}
		});

		// The top row is labelled review when the state is process and labelled process otherwise,
		// so this toggle goes to the labelled state.
		layout_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order_state == ORDER_STATE_PROCESS) {
					order_state = ORDER_STATE_REVIEW;
					title.setText("待评价订单");
				} else {
					order_state = ORDER_STATE_PROCESS;
					title.setText("处理中订单");
				}
				popupWindow.dismiss();
				mRequest.setP(1);
				cRequest.setP(1);
				isChanged = true;
				if (speed == 1) {
					getPmData();
				} else {
					getCakeData();
				}
				img_arrow.setBackgroundResource(R.drawable.btn_arrow_down);
				layout_cover.setVisibility(View.GONE);
				layout_nodata.setVisibility(View.GONE);
			}
		});
		// The center row is labelled cancelled in the process and review states and labelled
		// review otherwise, matching this toggle.
		layout_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order_state == ORDER_STATE_PROCESS
						|| order_state == ORDER_STATE_REVIEW) {
					order_state = ORDER_STATE_CANCEL;
					title.setText("已取消订单");
				} else {
					order_state = ORDER_STATE_REVIEW;
					title.setText("待评价订单");
				}
				popupWindow.dismiss();
				mRequest.setP(1);
				cRequest.setP(1);
				isChanged = true;
				if (speed == 1) {
					getPmData();
				} else {
					getCakeData();
				}
				img_arrow.setBackgroundResource(R.drawable.btn_arrow_down);
				layout_cover.setVisibility(View.GONE);
				layout_nodata.setVisibility(View.GONE);
			}
		});
		// The bottom row is labelled cancelled only in the finished state, matching this toggle.
		layout_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order_state == ORDER_STATE_FINISHED) {
					order_state = ORDER_STATE_CANCEL;
					title.setText("已取消订单");
				} else {
					order_state = ORDER_STATE_FINISHED;
					title.setText("已完成订单");
				}
				popupWindow.dismiss();
				mRequest.setP(1);
				cRequest.setP(1);
				isChanged = true;
				if (speed == 1) {
					getPmData();
				} else {
					getCakeData();
				}
				img_arrow.setBackgroundResource(R.drawable.btn_arrow_down);
				layout_cover.setVisibility(View.GONE);
				layout_nodata.setVisibility(View.GONE);
			}
		});

		// Shifts the popup left by half the title width; example: a 200 px title gives an x offset
		// of -100.
		popupWindow
				.showAsDropDown(title, -(title.getWidth() >> 1), 0);
	}

	/**
	 * Only the button being checked reloads; it shows its list, hides the other as INVISIBLE, and
	 * loads page 1 with the current state.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.pm_tea:
					speed = 1;
					pmBtn.setTextColor(getResources().getColor(R.color.green));
					listViewPm.setVisibility(View.VISIBLE);
					listViewCake.setVisibility(View.INVISIBLE);
					layout_nodata.setVisibility(View.GONE);
					isChanged = true;
					getPmData();
					break;
				case R.id.cake:
					speed = 2;
					cakeBtn.setTextColor(getResources().getColor(R.color.green));
					listViewPm.setVisibility(View.INVISIBLE);
					listViewCake.setVisibility(View.VISIBLE);
					layout_nodata.setVisibility(View.GONE);
					isChanged = true;
					getCakeData();
					break;
				}
			} else {
				// The button losing the check turns back to black text.
				buttonView
						.setTextColor(getResources().getColor(R.color.black));
			}
		}
	};

	/**
	 * Each run posts itself again on mHandler 1000 ms later, so once started it repeats every
	 * second until onDestroy removes it.
	 */
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Receives a time value in onTimeChanged.
	 */
	public interface OnTimeChangedListener {
		public void onTimeChanged(int time);
	}

	/**
	 * Shared by both lists; the item is read through the clicked list's own adapter, so the right
	 * order opens.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OrderBean order = (OrderBean) parent.getAdapter().getItem(position);
			OrderDetailActivity.launch(OrderActivity.this, order.getId(), 1,
					true);
		}
	};

	/**
	 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task instead of stacking a
	 * new one.
	 */
	public static void launch(Context context, int from) {
		Intent intent = new Intent(context, OrderActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * The static state and category are reset here, so the next instance starts on process orders
	 * and the speed 1 list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		order_state = ORDER_STATE_PROCESS;
		speed = 1;
		mHandler.removeCallbacks(timeRunnable);
		mAdapter.onDestory();
		cAdapter.onDestory();
	}

	/**
	 * A message with what 0 adds one to second and starts timeRunnable after one second; other
	 * messages are ignored.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				second ++;
				mHandler.postDelayed(timeRunnable, 1000);
				break;

			default:
				break;
			}
		};
	};
}
