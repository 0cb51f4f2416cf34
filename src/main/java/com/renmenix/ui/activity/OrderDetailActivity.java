/*
 * Shows one order fetched by id from the launching intent. Each onResume clears the local goods
 * table and calls getOrderDetail in the background. That call passes the response to fillData on
 * the UI thread, which shows or hides the pay bar, comment box, cancel button, codes, activity
 * rows, goods rows and share button from the order state, is_speed and delivery type. Paying goes
 * getOrderPaySource → showData → handler → ChosePayView, then to createOrder and startPay for ids
 * 1, 2 and 4, or to orderEnsureWeiXin and startPayWeiXin for id 7. An unpaid order runs a
 * countdown that posts runnable once a second on orderTimeHandler while isRunable is true;
 * onResume, onPause and each reload set it false. Comment, cancel and share-result requests also
 * run in the background, then reload the order or broadcast "action_user".
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.Alipay;
import com.alipay.android.AlipayWeb;
import com.alipay.android.AlipayWeiXin;
import com.alipay.android.OrderInfoBean;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ActivityContentBean;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.OrderBean;
import com.renmenix.bean.OrderCreateBean;
import com.renmenix.bean.OrderDetail;
import com.renmenix.bean.OrderDetailShopInfoBean;
import com.renmenix.bean.OrderLocationBean;
import com.renmenix.bean.OrderLocationDetailBean;
import com.renmenix.bean.PaySourceBean;
import com.renmenix.bean.PayWayBean;
import com.renmenix.bean.ShareBean;
import com.renmenix.bean.request.CommentRequest;
import com.renmenix.bean.request.OrderCancelRequest;
import com.renmenix.bean.request.OrderDetailRequest;
import com.renmenix.bean.request.OrderEnsureRequest;
import com.renmenix.bean.request.OrderUpdateRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.ShareRequest;
import com.renmenix.bean.response.OrderCreateResponse;
import com.renmenix.bean.response.OrderDetailResponse;
import com.renmenix.bean.response.OrderPaySourceResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.bean.response.ShareResponse;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.image.LXImageLoader;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.LXDateUtil;
import com.renmenix.util.LXPhoneUtils;
import com.renmenix.util.MD5;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.ScreenManager;
import com.renmenix.util.Social;
import com.renmenix.util.StringUtils;
import com.renmenix.util.Util;
import com.renmenix.view.BottomPopuWindow;
import com.renmenix.view.CancelOrderReasonView;
import com.renmenix.view.ChosePayView;
import com.renmenix.view.CommentView;
import com.renmenix.view.DeliveryDetailView;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.renmenix.view.ShareView;
import com.renmenix.view.TimeView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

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
 * 订单详情
 */
@EActivity(R.layout.activity_orderdetail)
public class OrderDetailActivity extends MobclickAgentActivity {

	@RestService
	RestLouxia mLouxia;
	/**
	 * Used only by startPay for pay way 1.
	 */
	@Bean
	Alipay mAlipay;
	AlipayWeiXin weixinPay;
	@Bean
	AlipayWeb mAlipayWeb;
	@ViewById
	LXTitleBarView titleBar;

	@ViewById
	LoadingView loadingView;

	/**
	 * Its rating listener, set in initViewData, copies both star values and the text into star1,
	 * star2 and comment, which setComment later sends.
	 */
	@ViewById
	CommentView commentview;
	/**
	 * fillData gives it the order and location, and hides or shows its courier part by delivery
	 * type.
	 */
	@ViewById
	DeliveryDetailView deliveryview;
	@ViewById(R.id.add_content)
	LinearLayout addContent;
	@ViewById(R.id.chooseAddress)
	TextView chooseAddressTv;
	@ViewById(R.id.goods_content)
	LinearLayout goodsListLinear;
	@ViewById(R.id.order_number)
	TextView orderCodeTv;
	@ViewById(R.id.order_time)
	TextView orderTimeTv;
	@ViewById(R.id.order_totalmoney)
	TextView orderTotalMoneyTv;
	@ViewById(R.id.cash_ticket)
	TextView cashTicketTv;
	@ViewById(R.id.couple_cash)
	TextView coupleCashTv;
	@ViewById(R.id.address)
	TextView addressTv;
	@ViewById(R.id.use_account)
	TextView useAccountTv;
	/**
	 * Shown only for an unpaid order (state 0) that still has time left; it is also the anchor
	 * passed to ChosePayView.
	 */
	@ViewById(R.id.bottom_pay)
	LinearLayout bottomPay;
	@ViewById(R.id.pay_order)
	Button payBtn;
	@ViewById(R.id.layout_remark)
	LinearLayout layout_remark;
	@ViewById(R.id.quit_order)
	Button quitPayBtn;
	@ViewById(R.id.layout_code)
	LinearLayout layout_code;
	@ViewById(R.id.code_number)
	TextView CodeNumTv;
	@ViewById(R.id.activitys)
	RelativeLayout activitysRel;
	@ViewById(R.id.activityTv)
	TextView activityTv;
	/**
	 * Shown only when is_speed is not "2" and the server's cancel flag is 1; the server's cancel
	 * title sets its text.
	 */
	@ViewById
	Button btn_cancel;
	/**
	 * Made visible only for state 8 and filled from the server's cancel info.
	 */
	@ViewById
	CancelOrderReasonView cancelview;

	@ViewById(R.id.layout_comment) // 评论布局
	LinearLayout layout_comment;
	@ViewById(R.id.rl_cash_ticket_layout)
	RelativeLayout rl_cash_ticket_layout;
	@ViewById(R.id.rl_receiver)
	RelativeLayout receiver;// 收货人布局
	@ViewById(R.id.view_cash_ticket_line)
	View view_cash_ticket_line;
	@ViewById(R.id.tv_time_text)
	TextView tv_time_text;
	@ViewById(R.id.scrollview)
	ScrollView scrollview;
	@ViewById(R.id.img_phone)
	ImageView img_phone;
	@ViewById(R.id.layout_send)
	RelativeLayout layout_send;
	@ViewById(R.id.name)
	TextView receiverNameTv;
	@ViewById(R.id.phone)
	TextView receiverPhoneTv;
	@ViewById(R.id.address)
	TextView receiverAddressTv;
	@ViewById(R.id.send_data)
	TextView sendDateTv;
	@ViewById(R.id.tv_message)
	TextView tvMessage;// 显示信息的TextView

	/**
	 * Shown in place of the countdown once remaining_date goes below zero, or at load time when no
	 * time is left.
	 */
	@ViewById
	TextView tv_timeout; // 订单超时
	@ViewById(R.id.tv_code)
	TextView tv_code;// 收货码和取货码的标题
	@ViewById(R.id.share_wallet)
	Button shareWallet;
	@ViewById(R.id.tv_remark)
	TextView tv_remark;

	@ViewById(R.id.tv_take_address)
	TextView tv_take_address;
	@ViewById(R.id.ll_take_layout_)
	LinearLayout ll_take_layout;
	@ViewById(R.id.ll_courier_layout_)
	LinearLayout ll_courier_layout_;
	/**
	 * Looked up by hand in initView; orderTime writes its six text views time_1 to time_6 on every
	 * tick.
	 */
	private TimeView qgTimeTv_1;// 对订单过期时间的控制

	@ViewById(R.id.ll_order_progress_layout) // 订单进度
	LinearLayout ll_order_progress_layout;
	@ViewById(R.id.ll_pay_time_layout) // 订单支付时间
	LinearLayout ll_pay_time_layout;

	// 第一单立减的控件
	@ViewById(R.id.first_bill_layout)
	RelativeLayout firstBillLayout;
	@ViewById(R.id.first_bill)
	TextView firstBillTv;

	/**
	 * Hidden when is_speed is "2", where no courier is involved.
	 */
	@ViewById(R.id.iv_curier_location)
	ImageView iv_curier_location; // 寻找送货小哥

	// 活动展示的布局
	@ViewById(R.id.ll_activity_01)
	LinearLayout ll_activity_01;
	@ViewById(R.id.ll_activity_02)
	LinearLayout ll_activity_02;
	@ViewById(R.id.ll_activity_03)
	LinearLayout ll_activity_03;
	@ViewById(R.id.line3)
	View line3;
	// 活动的标识符
	@ViewById(R.id.mini_first)
	TextView mini_first;
	@ViewById(R.id.mini_mail)
	TextView mini_mail;
	@ViewById(R.id.mini_th)
	TextView mini_th;
	// 活动的内容
	@ViewById(R.id.tv_mini_mail)
	TextView tv_mini_mail;
	@ViewById(R.id.tv_mini_th)
	TextView tv_mini_th;

	/**
	 * Coupon or activity entries from the last load; checkActivity shows at most the first three.
	 */
	private List<ActivityContentBean> activityContentList; // 所有活动内容
	/**
	 * Rating values copied from the comment view; star1 is sent as the speed star and star2 as the
	 * delivery star. Submission is refused while star2 is 0, but star1 may still be 0.
	 */
	private int star1 = 0;
	private int star2 = 0;
	private LayoutInflater inflater = null;
	/**
	 * Slim order built in fillData with only id, order_sn, pay_total_money and delivery type;
	 * payClick hands it to the payment flow. It stays null until a load succeeds.
	 */
	private OrderBean detail = null;
	/**
	 * Share data from the last successful load; both the bottom popup menu and the ShareView
	 * buttons read it.
	 */
	private ShareBean shareBean = null;// 分享包
	/**
	 * Rebuilt on every initViewData; itemsOnClick shares through this instance, and its listener
	 * reports a finished share to the server.
	 */
	private Social social = null;

	/**
	 * Pay ways that showData rebuilds from the server's pay_source codes.
	 */
	private ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();// 支付方式列表

	/**
	 * Copied from the order in fillData: 1 shows the receiver code and address block, and 2 shows
	 * the pickup code and the shop address.
	 */
	private int delivery_type = 0; // 取货方式
	// 是否显示订单倒计时布局
	private boolean isRunable = false;
	/**
	 * Read again from the "data" extra on every resume; every request in this class sends it.
	 */
	private String orderId; // 订单Id
	// 评论内容
	private String comment;
	/**
	 * Order info from the last successful load; null before that. Back handling and the cancel
	 * button check it before use.
	 */
	private OrderDetail order_detail; // 订单详情

	private OrderDetailShopInfoBean shopInfo;// 商家信息

	/**
	 * 是否是订单完成 true 完成，否则返回订单详情
	 */
	private boolean isOrder;
	/**
	 * Shop, courier and receiver locations from the last load, read by the courier phone and map
	 * clicks.
	 */
	private OrderLocationBean mLocationBean;
	/**
	 * Taken from the intent only while it is still 0. Once fillData has shown the share popup and
	 * set it to 1, later resumes keep 1. Example: launched with 2, the first load shows the popup
	 * and sets 1; the next onResume sees 1 and does not read the extra again, so the popup does
	 * not reappear.
	 */
	private int orderType;

	/**
	 * Runs after view injection; the TimeView is not an injected field, so it is looked up here.
	 */
	@AfterViews
	void initView() {
		qgTimeTv_1 = (TimeView) findViewById(R.id.qgTimeTv_1);
	}

	/**
	 * Clears isRunable before reloading, so a countdown chain left over from before stops at its
	 * next tick; the reload can start a fresh one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isRunable = false;
		initViewData();
	}

	/**
	 * 初始化数据
	 */
	private void initViewData() {
		// 清空商品信息表
		DBUtilsGoodsInfo dBUtils = new DBUtilsGoodsInfo(this);
		// Clears the local goods table each time the page is shown.
		dBUtils.delAll();

		// Reading the extras again on each resume means a new intent's order id is picked up
		// before the reload.
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra("data");

			if (orderType == 0) {
				orderType = getIntent().getIntExtra("orderType", 0);
			}
			// True means back only finishes this page; false also pops the other activities and
			// notifies the main page.
			isOrder = getIntent().getBooleanExtra("isOrder", false);
			// 获取订单
			getOrderDetail(orderId);

		}

		inflater = LayoutInflater.from(this);
		social = new Social(this);
		// Only the share result is handled; it reports the share to the server through
		// shareResult.
		social.setOnWeixinInfoListener(new Social.OnWeixinInfoListener() {
			@Override
			public void onWeixinInfo(String code) {
			}

			@Override
			public void onShareResult() {
				// 微信分享回调
				shareResult();
			}
		});

		// The back child mirrors onKeyDown, and the right-text child forces a reload of the order.
		titleBar.setOnClickTitleBarChildListener(new LXTitleBarView.OnClickTitleBarChildListener() {
			@Override
			public void onClickTitleBarChild(LXTitleBarView.Child child) {
				if (child.equals(LXTitleBarView.Child.BACK)) {// 判断点击的是哪个控件
					if (!isOrder) {
						// Clears every activity except the main one, then broadcasts "action_main"
						// with is_speed parsed as an int. parseInt throws if is_speed is not
						// numeric.
						ScreenManager.getScreenManager().popAllActivityExceptMain(this.getClass());
						if (order_detail != null) {
							sendBroadcastToMain(Integer.parseInt(order_detail.getIs_speed()));
						}
						finish();
					} else {
						finish();
					}
				} else if (child.equals(LXTitleBarView.Child.RIGHT_TEXT)) {
					// Drops any pending countdown tick and disables the button; getOrderDetail's
					// finally block enables it again whatever the outcome.
					if (orderTimeHandler != null) {// 不为空的时候移除Handler回调
						orderTimeHandler.removeCallbacks(runnable);
					}
					// 加载订单详情
					titleBar.setRightEnbled(false);
					getOrderDetail(orderId);
				}
			}
		});

		// Keeps the latest ratings and text so a later tap on the comment layout can send them.
		commentview.setOnCommentRatingChangedListener(new CommentView.onCommentRatingChangedListener() {
			@Override
			public void onChanged(int type, int star1, int star2, String comment) {
				OrderDetailActivity.this.star1 = star1;
				OrderDetailActivity.this.star2 = star2;
				OrderDetailActivity.this.comment = comment;
			}
		});
	}

	/**
	 * Broadcasts "action_main" with the given value under the "type" key.
	 */
	private void sendBroadcastToMain(int type) {
		Intent i = new Intent();
		i.setAction("action_main");
		i.putExtra("type", type);
		sendBroadcast(i);
	}

	/**
	 * Consumes the back key (returns true) after the same back handling as the title bar; other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isOrder) {
				ScreenManager.getScreenManager().popAllActivityExceptMain(this.getClass());
				if (order_detail != null) {
					sendBroadcastToMain(Integer.parseInt(order_detail.getIs_speed()));
				}
				finish();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	};

	// 请求微信分享接口
	@Background
	void shareResult() {
		try {
			ShareRequest mShareRequest = new ShareRequest();
			mShareRequest.setOrder_id(orderId);
			ShareResponse resp = mLouxia.shareResult(mShareRequest);
			if (resp != null) {
				int code = resp.getCode();
				if (code == 0) {
					showToastInThread(resp.getData());
				} else {
					showToastInThread(resp.getError() + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	// 给骑手打电话
	@Click(R.id.iv_curier_phone)
	void courierPhone() {
		Util.sendEventToUmen(this, "下午茶订单详情页_小哥电话");
		LXPhoneUtils.callDial(this, mLocationBean.getDelivery().getMobile());
	}

	// 点击骑手图标进入配送详情页面
	@Click(R.id.iv_curier_location)
	void curierLocation() {
		Util.sendEventToUmen(this, "下午茶订单详情页_小哥定位");
		OrderLocationBean mLocationBeans = new OrderLocationBean();
		mLocationBeans.setReceiver(mLocationBean.getReceiver());
		mLocationBeans.setDelivery(mLocationBean.getDelivery());
		mLocationBeans.setShop(mLocationBean.getShop());
		mLocationBeans.setDistance(mLocationBean.getDistance());
		DeliveryMapActivity.launch(this, mLocationBeans);
	}

	// 给商家打电话
	@Click({ R.id.img_phone })
	void callPhone() {
		LXPhoneUtils.callDial(this, shopInfo.getContact());
	}

	// 跳转到导航界面
	@Click({ R.id.tv_take_address })
	void addRessMap() {
		// The stored mLocationBean's receiver is replaced by an empty detail bean, so the map gets
		// no receiver point. The stored bean keeps that empty receiver until the next successful
		// load replaces mLocationBean.
		OrderLocationBean mLocationBeans = new OrderLocationBean();// 这里只显示商家位置,商家信息
		mLocationBeans.setShop(mLocationBean.getShop());
		OrderLocationDetailBean mLocation = new OrderLocationDetailBean();// 收货地址置空，地图上不显示收货地址
		mLocationBean.setReceiver(mLocation);
		mLocationBeans.setReceiver(mLocationBean.getReceiver());
		mLocationBeans.setDelivery(mLocationBean.getDelivery());// 快递员信息
		DeliveryMapActivity.launch(this, mLocationBeans);
	}

	// 取消订单
	@Click(R.id.quit_order)
	void quitClick() {
	}

	@Background
	void getOrderPaySource(OrderBean orderBean) {
		try {
			// A plain Request is enough here; the order itself is only carried along to showData.
			Request request = new Request();
			OrderPaySourceResponse mOrderPauSource = mLouxia.getOrderPaySource(request);

			if (mOrderPauSource != null) {
				int code = mOrderPauSource.getCode();
				// Code 0 builds the pay way list, code 1 toasts the server error, and any other
				// code prompts for login. A null response or an exception gives its own toast.
				if (code == 0) {
					showData(mOrderPauSource.getData(), orderBean);
				} else if (code == 1) {
					showToastInThread(mOrderPauSource.getError() + "");
				} else {
					showToastInThread("未登录，请登录");
				}
			} else {
				showToastInThread("请求数据为空");
			}
		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		}
	}

	/**
	 * Turns the server's code strings into PayWayBeans in the fixed order 1, 2, 4, 7, whatever
	 * order the server used. Example: ["7","1"] gives ids [1, 7]. Unknown codes are dropped, and a
	 * null list opens no chooser.
	 */
	@UiThread
	void showData(PaySourceBean data, OrderBean orderBean) {
		List<String> list = data.getPay_source();
		if (list != null) {
			this.list = new ArrayList<PayWayBean>();

			if (list.contains("1")) {
				PayWayBean source = new PayWayBean();
				source.setId(1);
				source.setName("支付宝移动应用支付");
				this.list.add(source);
			}

			if (list.contains("2")) {
				PayWayBean source = new PayWayBean();
				source.setId(2);
				source.setName("支付宝手机网页支付");
				this.list.add(source);
			}

			if (list.contains("4")) {
				PayWayBean source = new PayWayBean();
				source.setId(4);
				source.setName("货到付款");
				this.list.add(source);
			}

			if (list.contains("7")) {
				PayWayBean source = new PayWayBean();
				source.setId(7);
				source.setName("微信支付");
				this.list.add(source);
			}

			// The order and pay ways travel to the handler in a Bundle under message what=1.
			Message msg = new Message();
			Bundle data2 = new Bundle();
			data2.putSerializable("orderBean", orderBean);
			data2.putSerializable("paySource", this.list);
			msg.what = 1;
			msg.obj = data2;
			// 处理结果通知主线程
			handler.sendMessage(msg);

		}
	}

	// 显示支付

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Overrides dispatchMessage rather than handleMessage and acts only on what=1. It opens
		// ChosePayView over bottomPay with the received ways.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				final OrderBean orderBean = (OrderBean) bundle.getSerializable("orderBean");
				ArrayList<PayWayBean> list = (ArrayList<PayWayBean>) bundle.getSerializable("paySource");
				ChosePayView mChosePayView = new ChosePayView(OrderDetailActivity.this, bottomPay, list, 0);
				mChosePayView.setOnSelectedPayWayListener(new ChosePayView.OnSelectedPayWayListener() {
					@Override
					public void onSelectedPayWay(PayWayBean payWay) {
						// Ways 1, 2 and 4 are confirmed through createOrder; way 7 goes through
						// orderEnsureWeiXin, whose response carries the data for the WeChat pay
						// call. Any other id is ignored.
						if (payWay.getId() == 1 || payWay.getId() == 2 || payWay.getId() == 4) {
							createOrder(orderBean, payWay);
						} else if (payWay.getId() == 7) {
							orderEnsureWeiXin(orderBean, payWay);
						}

					}
				});
				break;

			}
		}
	};

	// 再次选择支付方式，进行支付的动作,weixin
	@Background
	void orderEnsureWeiXin(OrderBean orderBean, PayWayBean payWay) {
		try {
			// Sends the chosen pay_source ("7") with the order id. On code 0 the returned
			// OrderCreateBean goes to startPayWeiXin; otherwise the error or a failure message is
			// toasted.
			OrderEnsureRequest mRequest = new OrderEnsureRequest();
			mRequest.setPay_source(payWay.getId() + "");
			mRequest.setOrder_id(orderBean.getId());
			OrderCreateResponse resp = mLouxia.OrderEnsureWeiXin(mRequest);
			if (resp != null) {
				int code = resp.getCode();
				if (code == 0) {// 表示成功
					startPayWeiXin(resp.getData());
				} else {
					showToastInThread(resp.getError() + "");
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
	 * Stores the returned order id in preferences before AlipayWeiXin starts the pay call.
	 */
	@UiThread
	void startPayWeiXin(OrderCreateBean resp) {
		PreferenceUtil.setOrderId(this, resp.getOrder_id());
		AlipayWeiXin mAlipayWeiXin = new AlipayWeiXin(resp, this);
		mAlipayWeiXin.startPay();
	}

	// 支付
	@UiThread
	void startPay(OrderBean orderBean, PayWayBean payWay) {
		// 根据支付的方式展开支付
		int payway = payWay.getId();
		// Case 1 builds an OrderInfoBean with order_sn as the out trade number and the total as
		// the fee, then pays in-app. Case 2 opens the web pay page, passing order_sn twice. Case 4
		// reopens this page. Any other id does nothing.
		switch (payway) {
		case 1:
			OrderInfoBean mOrderInfoBean = new OrderInfoBean();
			mOrderInfoBean.setOutTradeNo(orderBean.getOrder_sn());
			mOrderInfoBean.setService("payment/alipay/app/notify");
			mOrderInfoBean.setTotalFee(String.valueOf(orderBean.getPay_total_money()));
			ManagerLog.d("orderInfoBean - >" + mOrderInfoBean.toString());
			mAlipay.startPay(mOrderInfoBean, orderBean.getId());
			break;
		case 2:
			AlipaywebActivity.launch(this, orderBean.getOrder_sn(), orderBean.getOrder_sn(),
					String.valueOf(orderBean.getPay_total_money()), orderBean.getId());
			break;
		case 4:
			// The three-argument launch sets no isOrder extra, so the new page reads false, and
			// orderType 2 asks it to pop the share menu once if sharing is allowed.
			launch(this, orderBean.getId(), 2);// 跳到货到付款收款码界面
			break;
		default:
			break;
		}
	}

	// 再次选择支付方式，进行支付的动作,
	@Background
	void createOrder(OrderBean orderBean, PayWayBean payWay) {
		// Used for pay ways 1, 2 and 4: the server must accept the chosen pay_source for the order
		// (code 0) before startPay runs. Any other result is only toasted.
		try {
			OrderEnsureRequest mRequest = new OrderEnsureRequest();
			mRequest.setPay_source(payWay.getId() + "");
			mRequest.setOrder_id(orderBean.getId());
			Response resp = mLouxia.OrderEnsure(mRequest);
			if (resp != null) {
				int code = resp.getCode();
				if (code == 0) {// 表示成功
					startPay(orderBean, payWay);// 确认成功后按所选方式发起支付
				} else {
					showToastInThread(resp.getError() + "");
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
	 * Same steps as startPayWeiXin: stores the order id in preferences, then starts the pay call
	 * through AlipayWeiXin.
	 */
	@UiThread
	void startPay(OrderCreateBean resp) {
		PreferenceUtil.setOrderId(this, resp.getOrder_id());
		AlipayWeiXin mAlipayWeiXin = new AlipayWeiXin(resp, this);
		mAlipayWeiXin.startPay();
	}

	// 去支付
	@Click(R.id.pay_order)
	void payClick() {
		// detail is null until a load succeeds; the pay bar holding this button is shown only
		// after one.
		getOrderPaySource(detail);
	}

	// 提交评价
	@Click(R.id.layout_comment)
	void setComment() {
		Util.sendEventToUmen(this, "下午茶订单详情页_提交评价");
		// star2 must be set; star1 may still be 0 when sent.
		if (star2 != 0) {
			// The null argument only selects the background overload, which reads orderId and the
			// rating fields instead.
			setComment(null);
		} else {
			Toast.makeText(this, "请先选择满意度评分哟~", Toast.LENGTH_SHORT).show();
		}
	}

	// 提交评分
	@Background
	void setComment(OrderBean orderBean) {
		// Loading is shown before the request and removed in finally, whatever the result. A null
		// response shows the retry error view, and exceptions toast.
		showLoading();
		Response mResponse = null;
		try {
			CommentRequest mCommentRequest = new CommentRequest();
			mCommentRequest.setOrder_id(orderId);
			mCommentRequest.setStar_speed(star1);
			mCommentRequest.setStar_delivery(star2);
			mCommentRequest.setComment(comment);
			mResponse = mLouxia.setComment(mCommentRequest);
			if (mResponse == null) {
				showErrorView("加载失败\n请点此重试");
			} else {
				showComment(mResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("加载失败...");
		} finally {
			removeLoading();
		}

	}

	// 显示评论提交结果
	@UiThread
	void showComment(Response mResponse) {
		// On code 0, confirms, broadcasts "action_user" with type 222 for this order, and reloads
		// so the comment layout hides. Otherwise the server error is shown.
		if (mResponse.getCode() == 0) {
			showLXRoundDialog("评论成功");
			InfoBean infoBean = new InfoBean();
			infoBean.setOrder_id(orderId);
			infoBean.setType(222);
			Intent mIntent = new Intent();
			mIntent.setAction("action_user");
			mIntent.putExtra("user", infoBean);
			sendBroadcast(mIntent);
			getOrderDetail(orderId);
		} else {
			showLXRoundDialog(mResponse.getError());
		}
	}

	/**
	 * 更新订单，成功后通知用户页并刷新订单
	 * 
	 * @param request
	 */
	@Background
	protected void updateOrder(OrderUpdateRequest request) {
		try {
			// On code 0, toasts, broadcasts "action_user" with type 444 and reloads through
			// updateOrderData. A failure with an empty error message shows nothing.
			Response mResponse = mLouxia.getOrderUpdate(request);
			if (mResponse != null) {
				if (mResponse.getCode() == 0) {
					showMessage("取消订单成功");
					InfoBean infoBean = new InfoBean();
					infoBean.setOrder_id(orderId);
					infoBean.setType(444);
					Intent mIntent = new Intent();
					mIntent.setAction("action_user");
					mIntent.putExtra("user", infoBean);
					sendBroadcast(mIntent);
					updateOrderData();
				} else {
					if (!StringUtils.isEmpty(mResponse.getError())) {
						showMessage(mResponse.getError());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络连接错误!");
		}
	}

	/**
	 * 更新订单
	 */
	private void updateOrderData() {
		getOrderDetail(orderId);
	}

	@UiThread
	void showMessage(String error) {
		// Runs on the UI thread, so background methods can call it to toast.
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取订单
	 * 
	 * @param orderId
	 *            订单Id
	 */
	@Background
	void getOrderDetail(String orderId) {
		try {
			// isRunable is cleared before the request so a running countdown stops; fillData turns
			// it back on only for an unpaid order.
			showLoading();
			isRunable = false;
			OrderDetailRequest mOrderDetailRequest = new OrderDetailRequest();
			mOrderDetailRequest.setOrder_id(orderId);
			OrderDetailResponse mOrderDetailResponse = mLouxia
					.getOrderDetail(mOrderDetailRequest);
			ManagerLog.d("oid  ===>" + orderId);
			// A non-null response always goes to fillData, which itself checks the code.
			if (mOrderDetailResponse != null) {
				fillData(mOrderDetailResponse);
			} else {
				showToastInThread("获取信息失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络连接错误!");
		} finally {
			// Re-enables the refresh button on the UI thread after success, failure or exception,
			// matching the disable done on the title bar tap.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					titleBar.setRightEnbled(true);
				}
			});
			removeLoading();
		}

	}

	@UiThread
	void fillData(OrderDetailResponse mOrderDetailResponse) {
		// Any non-zero code toasts the error and returns before the share section, so a failed
		// load leaves the views as they were.
		int code = mOrderDetailResponse.getCode();
		if (code == 0) {
			final OrderDetail orderBean = mOrderDetailResponse.getData().getOrder_info();// 订单数据信息
			order_detail = orderBean;
			mLocationBean = mOrderDetailResponse.getData().getLocation();
			shopInfo = mOrderDetailResponse.getData().getShop_info();

			// 是否显示取消订单，当后台返回为1的时候可以取消订单,配送方式为速递才有
			if (!orderBean.getIs_speed().equals("2")) {
				// The cancel button shows only when is_speed is not "2" and the server's is_cancel
				// is 1.
				if (mOrderDetailResponse.getData().getCancel().getIs_cancel() == 1) {
					btn_cancel.setVisibility(View.VISIBLE);
				} else {
					btn_cancel.setVisibility(View.GONE);
				}
			} else {
				btn_cancel.setVisibility(View.GONE);
			}
			// 取消按钮显示，后台修改文案
			btn_cancel.setText(mOrderDetailResponse.getData().getCancel().getTitle());

			// 设置订单详情时间下面的文案
			tv_time_text.setText(mOrderDetailResponse.getData().getDelivery_time_text());

			mOrderDetailResponse.getData().getLocation();
			// 配送方式
			delivery_type = orderBean.getDelivery_type();
			deliveryview.setView(orderBean, mOrderDetailResponse.getData().getLocation());

			// The countdown runnable lowers this by one every 1000 ms, so it is counted in
			// seconds.
			remaining_date = order_detail.getRemaining_date(); // 订单支付剩余时间，用于过期处理

			if (orderBean.getIs_speed().equals("2")) {
				// 配送方式，自取时，骑手不用显示
				iv_curier_location.setVisibility(View.GONE);
			}

			// 活动/券
			activityContentList = orderBean.getCoupon_list();
			// Activity rows are filled only when is_speed is "1".
			if (orderBean.getIs_speed().equals("1")) {
				checkActivity(activityContentList);
			}
			// 控制骑手位置的显示
			if (orderBean.getState() == 5 && orderBean.getDelivery_type() == 1) {
				// Courier layout: visible only for state 5 with delivery type 1.
				ll_courier_layout_.setVisibility(View.VISIBLE);
			} else {
				ll_courier_layout_.setVisibility(View.GONE);
			}

			// 收货码和取货码
			if (delivery_type == 1) {
				// Delivery type 1 shows the receiver code plus the receiver and delivery fee rows.
				// Type 2 hides the fee rows, shows the pickup code and the shop address, and
				// colors the texts green.
				tv_code.setText("收货码:");
				deliveryview.setCourierVisible(false);
				receiver.setVisibility(View.VISIBLE);// 将收货布局显示出来
				rl_cash_ticket_layout.setVisibility(View.VISIBLE);
				view_cash_ticket_line.setVisibility(View.VISIBLE);
				tvMessage.setText("(请出示给送货小哥)");
				tvMessage.setTextColor(getResources().getColor(R.color.gray_8E8E8E));
			} else if (delivery_type == 2) {
				rl_cash_ticket_layout.setVisibility(View.GONE);
				view_cash_ticket_line.setVisibility(View.GONE);
				tv_code.setText("取货码:");
				tvMessage.setText("(请出示给商家)");
				tvMessage.setTextColor(getResources().getColor(R.color.select_green));
				sendDateTv.setTextColor(getResources().getColor(R.color.select_green));
				deliveryview.setCourierVisible(true);
				deliveryview.setOrderFinishText();
				setTakeVisibleAddress();
			}

			addContent.setVisibility(View.VISIBLE);
			chooseAddressTv.setVisibility(View.GONE);
			receiverNameTv.setText(orderBean.getReceiver_name());
			receiverPhoneTv.setText(orderBean.getReceiver_mobile());
			receiverAddressTv.setText(orderBean.getReceiver_address());
			sendDateTv.setText(orderBean.getSend_date());
			OrderBean order = new OrderBean();
			// Only the fields used by the comment view and the payment flow are copied; this
			// object becomes detail.
			order.setId(orderBean.getId());
			order.setOrder_sn(orderBean.getOrder_sn());
			order.setPay_total_money(orderBean.getPay_total_money());

			order.setDelivery_type(orderBean.getDelivery_type());
			commentview.setView(order, 0);

			if (TextUtils.isEmpty(orderBean.getOrder_remark())) {
				layout_remark.setVisibility(View.GONE);
			} else {
				layout_remark.setVisibility(View.VISIBLE);
				tv_remark.setText(orderBean.getOrder_remark());
			}

			this.order_detail.setOrder_sn(orderBean.getOrder_sn());
			this.order_detail.setPay_total_money(orderBean.getPay_total_money());

			detail = order;
			List<GoodsBean> list = mOrderDetailResponse.getData().getOrder_goods();

			orderCodeTv.setText(orderBean.getOrder_sn());
			// Drives three cases: 0 shows pay and the countdown, 6 with is_comment 2 shows the
			// comment layout, and anything else shows only progress.
			int orderState = Integer.valueOf(orderBean.getState());

			if (orderState == 0) {
				bottomPay.setVisibility(View.VISIBLE);
				layout_comment.setVisibility(View.GONE);
				isRunable = true;
				if (remaining_date > 0) {
					// Removing before posting keeps a second tick chain from starting when the
					// order is reloaded. The first tick comes after one second. Example: with 2
					// left, the ticks show 2, 1 and 0, and the fourth tick, at -1, hides the pay
					// bar and shows the timeout text.
					orderTimeHandler.removeCallbacks(runnable);
					orderTimeHandler.postDelayed(runnable, 1000);
				} else {
					// The order is already expired at load time, so the pay bar is swapped for the
					// timeout text at once and "action_user" is broadcast with type 444.
					bottomPay.setVisibility(View.GONE);
					tv_timeout.setVisibility(View.VISIBLE);// 显示取消，并且将倒计时状态隐藏
					tv_timeout.setText("支付超时，交易关闭");
					qgTimeTv_1.setVisibility(View.GONE);
					InfoBean infoBean = new InfoBean();
					infoBean.setOrder_id(orderId);
					infoBean.setType(444);
					Intent mIntent = new Intent();
					mIntent.setAction("action_user");
					mIntent.putExtra("user", infoBean);
					sendBroadcast(mIntent);
				}
				// 显示倒计时，下面的标题显示订单支付剩余时间
				ll_order_progress_layout.setVisibility(View.GONE);
				ll_pay_time_layout.setVisibility(View.VISIBLE);

			} else if (order_detail.getState() == 6 && order_detail.getIs_comment() == 2) { // 订单完成，未评论
				// State 6 with is_comment 2 is the only case that shows the comment layout.
				bottomPay.setVisibility(View.GONE);
				layout_comment.setVisibility(View.VISIBLE);
				ll_order_progress_layout.setVisibility(View.VISIBLE);
				ll_pay_time_layout.setVisibility(View.GONE);
			} else {
				bottomPay.setVisibility(View.GONE);
				layout_comment.setVisibility(View.GONE);
				ll_order_progress_layout.setVisibility(View.VISIBLE);
				ll_pay_time_layout.setVisibility(View.GONE);
			}

			/**
			 * 当订单被取消时，显示取消的view
			 */
			if (orderState == 8) { // 订单被取消，需要显示取消订单的view
				// Runs after the state branches, so for state 8 it overrides their choice and
				// hides the progress layout in favour of the cancel view.
				ll_order_progress_layout.setVisibility(View.GONE);
				cancelview.setVisibility(View.VISIBLE);
				cancelview
						.setCancelReason(mOrderDetailResponse.getData().getCancel(),
								true);
			}

			CodeNumTv.setText(mOrderDetailResponse.getData().getReceiver_code());
			// An empty code or "0" hides the code block.
			if (mOrderDetailResponse.getData().getReceiver_code().equals("")
					|| mOrderDetailResponse.getData().getReceiver_code().equals("0")) {
				layout_code.setVisibility(View.GONE);

			}

			tvMessage.setVisibility(View.VISIBLE);
			orderTimeTv.setText(orderBean.getCreate_date());
			orderTotalMoneyTv.setText("￥" + orderBean.getPay_total_money());
			cashTicketTv.setText("￥" + orderBean.getFreight());
			coupleCashTv.setText("-￥" + orderBean.getCoupon_price());
			addressTv.setText(orderBean.getReceiver_address());
			useAccountTv.setText("-￥" + orderBean.getUsed_balance());

			// 加载商品信息
			goodsListLinear.removeAllViews();
			// Rows were cleared just before, so a reload does not duplicate goods. Each row is
			// inflated from xiawu_tea and filled with name, "x count", price and size; the image
			// is loaded and then hidden.
			for (GoodsBean item : list) {
				View v = inflater.inflate(R.layout.xiawu_tea, null, false);
				ImageView image = (ImageView) v.findViewById(R.id.image);
				TextView nameTv = (TextView) v.findViewById(R.id.goods_name);
				TextView numberTv = (TextView) v.findViewById(R.id.goods_number);
				TextView priceTv = (TextView) v.findViewById(R.id.goods_price);
				TextView unitTv = (TextView) v.findViewById(R.id.goods_unit);
				nameTv.setText(item.getGoods_name());
				numberTv.setText("x " + item.getGoods_number());
				priceTv.setText("￥" + item.getSales_price());
				unitTv.setText(item.getSize_name());
				LXImageLoader.displayImage(item.getImage(), image,
						LXImageLoader.getDisplayImageOptions(0));
				image.setVisibility(View.GONE);
				goodsListLinear.setVisibility(View.VISIBLE);
				goodsListLinear.addView(v);
			}
		} else {
			showToast(mOrderDetailResponse.getError() + "");
			return;
		}

		// 进行分享
		shareBean = mOrderDetailResponse.getData().getShare();
		// Only reached when the load succeeded.
		int isShare = shareBean.getIs_share();
		// The share button appears only when is_share is 1 and the order is neither unpaid (0) nor
		// cancelled (8); it replaces the pay bar.
		if (isShare == 1 && order_detail.getState() != 0 && order_detail.getState() != 8) { // 订单未支付或已取消时不显示该功能

			shareWallet.setVisibility(View.VISIBLE);
			bottomPay.setVisibility(View.GONE);
			// Shows the share menu at once, broadcasts "action_user" with type 111, and sets
			// orderType to 1 so neither later reloads nor resumes show it again.
			if (orderType == 2) { // 当为2的时候直接显示分享的界面
				BottomPopuWindow window = new BottomPopuWindow(this, itemsOnClick);
				window.showAtLocation(findViewById(R.id.scrollview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				window.setTextStr("￥" + order_detail.getPay_total_money());
				InfoBean infoBean = new InfoBean();
				infoBean.setOrder_id(orderId);
				infoBean.setType(111);
				Intent mIntent = new Intent();
				mIntent.setAction("action_user");
				mIntent.putExtra("user", infoBean);
				sendBroadcast(mIntent);
				orderType = 1;
			}
			// Reads orderType at click time: 2 reopens the bottom menu, and 1 toggles the
			// ShareView. Other values have no branch.
			shareWallet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orderType == 2) {
						BottomPopuWindow window = new BottomPopuWindow(OrderDetailActivity.this, itemsOnClick);
						window.showAtLocation(findViewById(R.id.scrollview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						window.setTextStr("￥" + order_detail.getPay_total_money());
					} else if (orderType == 1) {
						// 分享点击事件
						Social socail = new Social(OrderDetailActivity.this);
						// Each click makes its own Social instance, whose share result is reported
						// to the server through shareResult.
						socail.setOnWeixinInfoListener(new Social.OnWeixinInfoListener() {
							@Override
							public void onWeixinInfo(String code) {
							}

							@Override
							public void onShareResult() {
								shareResult();
							}
						});

						ShareView shareView = ShareView.getShareView(OrderDetailActivity.this);
						// A second tap while the share view is showing dismisses it.
						if (!shareView.isShowing()) {
							shareView.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
							shareView.setOutsideTouchable(true);
							shareView.setOnShareListener(new ShareView.OnShareListener() {

								@Override
								public void onShareWeixinFriend() {
									socail.shareWeixinFriend(shareBean, shareBean.getImage(), true);
								}

								@Override
								public void onShareWeixin() {
									socail.shareWeixin(shareBean, shareBean.getImage(), true);
								}

								@Override
								public void onShareSina() {
									socail.shareSina(shareBean, null, true);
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

		}

	}

	// 处理中间的活动问题

	/*
	 * 表示要显示几个view,显示多少个
	 */
	private void checkActivity(List<ActivityContentBean> mCouponBeanList) {
		// Null or empty lists leave the activity block hidden. Entries 0, 1 and 2 fill the three
		// fixed rows, later entries are ignored, and a null entry leaves its row hidden. Example:
		// two entries show rows one and two only.
		if (mCouponBeanList == null || mCouponBeanList.size() <= 0) {
			return;
		}
		line3.setVisibility(View.VISIBLE);
		activitysRel.setVisibility(View.VISIBLE);
		for (int i = 0; i < mCouponBeanList.size(); i++) {
			ActivityContentBean mBean = mCouponBeanList.get(i);
			if (mBean != null) {// 不为空
				String icon = mBean.getIcon();
				String content = mBean.getDesc();
				if (i == 0) {
					ll_activity_01.setVisibility(View.VISIBLE);
					mini_first.setText(icon);
					activityTv.setText(content);
				}
				if (i == 1) {
					ll_activity_02.setVisibility(View.VISIBLE);
					mini_mail.setText(icon);
					tv_mini_mail.setText(content);
				}
				if (i == 2) {
					ll_activity_03.setVisibility(View.VISIBLE);
					mini_th.setText(icon);
					tv_mini_th.setText(content);
				}
			}
		}

	}

	/**
	 * A null orderId leaves out the "data" extra, so the page reads a null id. isOrder true makes
	 * back only finish the page.
	 */
	public static void launch(Context context, String orderId, int orderType, boolean isOrder) {
		Intent intent = new Intent(context, OrderDetailActivity_.class);
		if (orderId != null) {
			intent.putExtra("data", orderId);
		}
		intent.putExtra("isOrder", isOrder);
		intent.putExtra("orderType", orderType);
		context.startActivity(intent);
	}

	/**
	 * Without the isOrder extra the page reads false, so back also clears the other activities and
	 * notifies the main page.
	 */
	public static void launch(Context context, String orderId, int orderType) {
		Intent intent = new Intent(context, OrderDetailActivity_.class);
		if (orderId != null) {
			intent.putExtra("data", orderId);
		}
		intent.putExtra("orderType", orderType);
		context.startActivity(intent);
	}

	// 自定义Handler
	Handler orderTimeHandler = new Handler();
	/**
	 * Seconds left to pay; set by fillData and lowered by the runnable.
	 */
	long remaining_date;

	/**
	 * Updates the display, lowers the count, and reposts itself one second later, but only while
	 * isRunable is true. Once the flag is false, the chain ends at its next run.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (isRunable) {
					orderTime();
					remaining_date--;
					orderTimeHandler.postDelayed(runnable, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	void orderTime() {
		// The util returns six strings for the six countdown text views, filled by index.
		String[] time = LXDateUtil.timeOut(remaining_date);
		// Below zero the pay bar is replaced by the timeout text and pending ticks are removed;
		// the digits are still written afterwards.
		if (remaining_date < 0) { // 超过支付剩余时间
			bottomPay.setVisibility(View.GONE);
			tv_timeout.setVisibility(View.VISIBLE);// 显示取消，并且将倒计时状态隐藏
			tv_timeout.setText("支付超时，交易关闭");
			qgTimeTv_1.setVisibility(View.GONE);
			if (orderTimeHandler != null) {
				orderTimeHandler.removeCallbacks(runnable);
			}
		}
		qgTimeTv_1.getTextViewForId(R.id.time_1).setText(time[0]);
		qgTimeTv_1.getTextViewForId(R.id.time_2).setText(time[1]);
		qgTimeTv_1.getTextViewForId(R.id.time_3).setText(time[2]);
		qgTimeTv_1.getTextViewForId(R.id.time_4).setText(time[3]);
		qgTimeTv_1.getTextViewForId(R.id.time_5).setText(time[4]);
		qgTimeTv_1.getTextViewForId(R.id.time_6).setText(time[5]);
	}

	// 分享
	/**
	 * 分享界面点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles the three share items of the bottom popup through the activity's Social
			// instance, sharing shareBean; only the WeChat items pass its image.
			switch (v.getId()) {
			case R.id.weixin_share:
				social.shareWeixin(shareBean, shareBean.getImage(), true);
				break;
			case R.id.weixin_friend:
				social.shareWeixinFriend(shareBean, shareBean.getImage(), true);
				break;
			case R.id.share_sina:
				social.shareSina(shareBean, null, true);
				break;
			default:
				break;
			}
		}
	};

	private void setTakeVisibleAddress() {
		ll_take_layout.setVisibility(View.VISIBLE);
		// The pickup block is shown even with no shop info; the address is only set when shop info
		// exists.
		if (shopInfo != null) {
			tv_take_address.setText(shopInfo.getShop_address());// 设置商家的地址展示。
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the runnable does not touch views after destroy.
		if (orderTimeHandler != null) {// 不为空的时候移除Handler回调
			orderTimeHandler.removeCallbacks(runnable);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the countdown chain at its next tick; onResume reloads the order, which starts a
		// fresh countdown if the order is still unpaid.
		isRunable = false;
	}

	@Click({ R.id.btn_cancel })
	void btn_cancel() {
		// Does nothing before the first successful load; otherwise it asks for confirmation first.
		if (order_detail != null) {
			PJDialogFragment.PJDialogOnClickListener btnListener = new PJDialogFragment.PJDialogOnClickListener() {
				@Override
				public void onPositiveClick() {
					// The check string is the MD5 of ver, token, city_id, the order id and this
					// fixed string, joined with "&" in that order. The server-side check depends
					// on that exact order.
					String md5source = "CHECK_SALT_PLACEHOLDER";
					OrderCancelRequest mRequest = new OrderCancelRequest();
					mRequest.setOrder_id(orderId);
					String content = mRequest.getVer() + "&" + mRequest.getToken() + "&" + mRequest.getCity_id() + "&" + orderId + "&"
							+ md5source;
					mRequest.setCheck_str(MD5.toMd5(content));
					requestCancel(mRequest);
				}

				@Override
				public void onNegativeClick() {

				}
			};

			PJDialogUtils.showDialog(this, "亲！您确定要取消此笔订单么？", "确定", "取消", btnListener);
		}

	}

	@Background
	void requestCancel(OrderCancelRequest request) {
		// A null response shows nothing; exceptions toast; loading is removed in every case.
		this.showLoading();
		try {
			Response res = mLouxia.orderCancel(request);
			if (res != null) {
				showCancelData(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络加载失败");
		} finally {
			removeLoading();
		}
	}

	@UiThread
	void showCancelData(Response res) {
		// On code 0, the server's error field is used as the dialog text. initViewData then runs
		// again: it clears the goods table, re-reads the intent, reloads the order and rebuilds
		// the listeners. Finally "action_user" is broadcast with type 444.
		if (res.getCode() == 0) {
			showLXRoundDialog(res.getError());
			// 成功就刷新页面
			initViewData();
			InfoBean infoBean = new InfoBean();
			infoBean.setOrder_id(orderId);
			infoBean.setType(444);
			Intent mIntent = new Intent();
			mIntent.setAction("action_user");
			mIntent.putExtra("user", infoBean);
			sendBroadcast(mIntent);
		} else {
			showToast(res.getError());
		}
	}

}
