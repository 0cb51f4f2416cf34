/*
 * Shows the user's orders under four status tabs in a ViewPager with a sliding underline, and runs
 * a pull-to-refresh order list whose rows can be paid, cancelled, commented on or shared. Network
 * calls run in @Background methods through RestLouxia and hand their results to @UiThread methods,
 * which edit mList and refresh the adapter. mRequest carries the page number, token and state code
 * shared by pull-down reload, pull-up paging and the reload after an update. Payment is a chain:
 * getOrderPaySource, then showData builds the pay ways, the handler shows ChosePayView, and the
 * choice goes to createOrder or orderEnsureWeiXin and on to startPay or startPayWeiXin. Choosing a
 * tab sets the static order_state, which the next page-one reload sends as its state code.
 */
package com.renmenix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.Alipay;
import com.alipay.android.AlipayWeiXin;
import com.alipay.android.OrderInfoBean;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.base.BaseFragment;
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
import com.renmenix.util.GeneratedClassUtils;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_order)
public class OrderFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 处理中
	 */
	private static final int ORDER_STATE_PROCESS = 100;
	/**
	 * 已完成
	 */
	private static final int ORDER_STATE_FINISHED = 200;
	/**
	 * 待评价
	 */
	private static final int ORDER_STATE_REVIEW = 300;

	/**
	 * 取消
	 */
	private static final int ORDER_STATE_CANCEL = 400;

	/**
	 * Static, so every instance shares it; showFragment writes it, getPmData sends it as the state
	 * code, and onDestroy puts it back to the processing state.
	 */
	public static int order_state = ORDER_STATE_PROCESS;

	@ViewById
	ImageView img_bottom_line;
	@ViewById(R.id.pager)
	ViewPager mViewPager;
	/**
	 * Page fragments in tab order; showFragment refers to them directly, so initViews must have
	 * filled them first.
	 */
	ProcessingFragment mProcessingFragment;
	EvaluatedFragment mEvaluatedFragment;
	CompletedFragment mCompletedFragment;
	CancelledFragment mCancelledFragment;

	@ViewById
	LoadingView loadingView;
	@ViewById(R.id.tv_process)
	TextView tv_process;
	@ViewById(R.id.tv_comment)
	TextView tv_comment;
	@ViewById(R.id.tv_finish)
	TextView tv_finish;

	@ViewById(R.id.tv_cancel)
	TextView tv_cancel;

	/**
	 * Tab labels in the same order as the pager pages, so that index i in setTextColor matches
	 * page i.
	 */
	private List<TextView> mTextViewArr = new ArrayList<TextView>();

	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	@ViewById(R.id.layout_cover)
	LinearLayout layout_cover;

	private String orderId = null;
	private Social socail = null;
	/**
	 * Backing list for mAdapter; every change here is followed by a notify call so the list view
	 * stays in step.
	 */
	private List<OrderBean> mList = new ArrayList<OrderBean>();
	private OrderListAdapter mAdapter;
	/**
	 * Single request reused for every list load, so its page number carries over between
	 * pull-down, pull-up and the reload after an update.
	 */
	private OrderListRequest mRequest = new OrderListRequest();
	private EDUPullToRefreshListView listViewHelper;

	/**
	 * Replaced by showData on each payment attempt; the handler reads its own copy from the
	 * message bundle instead.
	 */
	private ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();

	@Bean
	Alipay mAlipay;

	// -----------------------webservice访问接口----------------
	@RestService
	RestLouxia mLouxia;
	private UserReceiver mUserReceiver;
	private OrderListAdapter.OnSecondToZeroListener onSecondToZeroListener;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View arg1,
				int position, long arg3) {
			// The item is read through the AdapterView's own adapter rather than from mList, so
			// the position is resolved by whatever adapter the list view holds.
			OrderBean order = (OrderBean) adapter.getAdapter().getItem(position);
			OrderDetailActivity.launch(getActivity(), order.getId(), 1, true);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The pull-to-refresh list has no @ViewById field, so it is looked up here; initViews uses
		// listViewHelper and depends on this having run.
		View view = inflater.inflate(R.layout.fragment_order, null, false);
		listViewHelper = (EDUPullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);
		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries an order and its allowed pay ways from showData; message 2 is the
			// delayed first tab selection posted by InitImage.
			switch (msg.what) {
			case 1:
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
								// Ids 1, 2 and 4 first confirm the order and then pay through
								// startPay, while 7 uses the separate WeiXin confirm call; any
								// other id is ignored.
								if (payWay.getId() == 1) {
									createOrder(orderBean, payWay);
								} else if (payWay.getId() == 2) {
									createOrder(orderBean, payWay);
								} else if (payWay.getId() == 4) {
									createOrder(orderBean, payWay);
								} else if (payWay.getId() == 7) {
									orderEnsureWeiXin(orderBean, payWay);
								}
							}
						});

				break;
			case 2:
				ManagerLog.d("Handler中执行");
				setCurrentSelect(0);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@AfterViews
	void initViews() {
		// Cleared first so that running this again after the view is rebuilt does not add a second
		// set of pages.
		mFragmentList.clear();
		mProcessingFragment = (ProcessingFragment) getFragment(ProcessingFragment.class);
		mEvaluatedFragment = (EvaluatedFragment) getFragment(EvaluatedFragment.class);
		mCompletedFragment = (CompletedFragment) getFragment(CompletedFragment.class);
		mCancelledFragment = (CancelledFragment) getFragment(CancelledFragment.class);
		mFragmentList.add(mProcessingFragment);
		mFragmentList.add(mEvaluatedFragment);
		mFragmentList.add(mCompletedFragment);
		mFragmentList.add(mCancelledFragment);
		mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(),
				mFragmentList));
		// A limit of 4 is at least the page count minus one, so every tab page stays alive while
		// the user moves between them.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		
		mTextViewArr.clear();
		addTextViewArr();

		InitImage();

		socail = new Social(getActivity());
		listViewHelper.setOnItemClickListener(itemClickListener);
		listViewHelper.setOnRefreshListener(this);
		mAdapter = new OrderListAdapter(getActivity(), mList, 0);
		listViewHelper.setAdapter(mAdapter);
		mAdapter.setOnOperateOrderListener(new OrderListAdapter.OnOperateOrderListener() {

			@Override
			public void onOperateOrder(int type, final OrderBean orderBean,
					int position) {
				// Type 1 sends a state update whose failure toast in updateOrder speaks of
				// cancelling; 0 starts payment, 3 sends the comment and 2 toggles the share popup.
				if (type == 1) {
					OrderUpdateRequest request = new OrderUpdateRequest();
					request.setOrder_id(orderBean.getId());
					request.setState("8");
					updateOrder(request);
				} else if (type == 0) {
					getOrderPaySource(orderBean);
				} else if (type == 3) {
					setComment(orderBean, position);
				} else if (type == 2) {
					orderId = orderBean.getId();
					final ShareView shareView = ShareView
							.getShareView(getActivity());
					// A second tap while the shared popup is open closes it instead of showing it
					// again.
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
		mUserReceiver = new UserReceiver(getActivity(),
				new UserReceiver.onUserReceiverLinstener() {

					@Override
					public void onResult(InfoBean type) {
						// Only type 1 is handled: the new token goes into mRequest and the list is
						// emptied, but no reload is started here.
						if (type != null && type.getType() == 1) {
							if (mRequest != null) {
								mRequest.setToken(type.getToken());
								mList.clear();
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				});
		onSecondToZeroListener = new OrderListAdapter.OnSecondToZeroListener() {

			// Called by the adapter when a row's countdown reaches zero; the row is dropped from
			// mList by position.
			@Override
			public void onZero(int position) {
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		};
		mAdapter.setOnSecondToZeroListener(onSecondToZeroListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void addTextViewArr() {
		mTextViewArr.add(tv_process);
		mTextViewArr.add(tv_comment);
		mTextViewArr.add(tv_finish);
		mTextViewArr.add(tv_cancel);
	}

	private void InitImage() {
		// setCurrentSelect reads img_bottom_line.getWidth(), which is 0 until the view has been
		// laid out; posting with a 20 ms delay runs the first selection after initViews has
		// returned.
		handler.sendEmptyMessageDelayed(2, 20);
		ManagerLog.d("aaaaa");
	}

	/** 
	 * 当前栏目位置 
	 */
	private int currIndex = 0;
	/** 
	 * 用于滚动的动画 
	 */
	private TranslateAnimation mTranslateAnimation;
	/** 
	 * 记录初始位置 
	 */
	private int startX ;
	/** 
	 * 记录结束位置 
	 */
	private int endX;

	/**
	 * Slides the underline from its last position to the centre of the chosen tab, recolours the
	 * labels and moves the pager.
	 */
	private void setCurrentSelect(int position) {
		// 动画开始和结束位置
		ManagerLog.d("position==>" + position);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 每个栏目的宽度--像素
		int screenW = dm.widthPixels / 4;

		// Shift binds looser than minus, so this is (screenW - lineWidth) / 2, which centres the
		// line in its tab. Example: a 1080 px screen gives screenW 270; with a 100 px line the
		// offset is 85, so tab 2 ends at 540 + 85 = 625.
		endX = screenW * position + (screenW-img_bottom_line.getWidth()>>1);
		// 创建一个动画
		mTranslateAnimation = new TranslateAnimation(startX, endX, 0, 0);
		mTranslateAnimation.setDuration(100); // 动画时长
		mTranslateAnimation.setFillEnabled(true);// 是否执行动画后的数据的处理
		mTranslateAnimation.setFillAfter(true); // 动画结束后图片停留在结束位置
		img_bottom_line.startAnimation(mTranslateAnimation);
		// The next animation starts where this one ended, so the line never jumps back to the left
		// edge.
		startX = endX;
		setTextColor(position);
		// 切换到对应页面
		mViewPager.setCurrentItem(position);
	}

	private void setTextColor(int position) {
		// 切换到第item个后变色
		for (int i = 0; i < 4; i++) {
			if (i == position) {
				mTextViewArr.get(i).setTextColor(
						getResources().getColor(R.color.select_green));
			} else {
				mTextViewArr.get(i).setTextColor(
						getResources().getColor(R.color.gray));
			}
		}
	}


	@Click(R.id.tv_process)
	void onProcessClick() {
		// Each tab click both moves the indicator and pager and sets order_state, the same pair of
		// calls the page listener makes on a swipe.
		setCurrentSelect(0);
		showFragment(0);
	}

	@Click(R.id.tv_comment)
	void onCommentClick() {
		setCurrentSelect(1);
		showFragment(1);
	}

	@Click(R.id.tv_finish)
	void onFinishClick() {
		setCurrentSelect(2);
		showFragment(2);
	}

	@Click(R.id.tv_cancel)
	void onCancelClick() {
		setCurrentSelect(3);
		showFragment(3);
	}


	@UiThread
	void finished() {
		listViewHelper.onRefreshComplete();
	}

	@UiThread
	void showOrderList(OrderResponse res) {
		ManagerLog.d("res - Code = >" + res.getCode());
		ManagerLog.d("res - error = >" + res.getError());
		ManagerLog.d("resres==>" + res.toString());
		// Code 0 means success; any other code only shows the server's error text, if there is
		// one.
		if (res.getCode() == 0) {
			List<OrderBean> list = res.getData().getOrder_list();
			if (list != null && list.size() > 0) {
				// Page 1 replaces the list and later pages append to it.
				if (mRequest.getP() == 1) {
					mList.clear();
				}
				mList.addAll(list);
				mAdapter.notifyDataChanged();
				layout_nodata.setVisibility(View.GONE);
			} else {
				// An empty first page shows the no-data view; an empty later page lowers p again,
				// so p 3 coming back empty returns to 2 and the next pull-up asks for 3 again.
				if (mRequest.getP() <= 1) {
					mList.clear();
					layout_nodata.setVisibility(View.VISIBLE);
				} else {
					mRequest.setP(mRequest.getP() - 1);
				}
			}
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		mAdapter.notifyDataChanged();
	}

	/**
	 * 重新加载当前状态订单的第一页
	 */
	private void getPmData() {
		// Always starts again from page 1 with the state code of the tab last chosen.
		mRequest.setP(1);
		mRequest.setIs_speed(1);
		mRequest.setState_code(order_state);
		getOrderList(mRequest);
	}

	@Background
	void getOrderList(OrderListRequest request) {
		// The full loading view appears only for first-page loads; paging relies on the
		// pull-to-refresh footer.
		if(request.getP()==1){
			showLoading();
			
		}
		try {
			OrderResponse res = mLouxia.getOrderList(request);
			ManagerLog.d("res");
			if (res != null) {
				showOrderList(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("加载失败...");
			// Undoes the increment made in onPullUpToRefresh so a failed page can be requested
			// again.
			if (request.getP() > 1) {
				request.setP(request.getP() - 1);
			}
		}
		// Runs after both success and failure, so the loading view and refresh indicator are
		// always cleared.
		removeLoading();
		finished();
	}

	@Background
	void getOrderPaySource(final OrderBean orderBean) {
		showLoading();
		try {
			OrderPaySourceResponse res = mLouxia
					.getOrderPaySource(new Request());
			if (res != null) {
				int code = res.getCode();
				// Code 0 shows the pay ways, code 1 shows the server's message, and any other code
				// is treated as not logged in.
				if (code == 0) {
					showData(res.getData(), orderBean);
				} else if (code == 1) {
					showToastInThread(new StringBuilder().append(res.getError())
							.toString());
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
			// In finally so the loading view goes away even when the request throws.
			removeLoading();
		}

	}

	@Background
	void orderEnsureWeiXin(OrderBean orderBean, PayWayBean payWay) {
		try {
			OrderEnsureRequest request = new OrderEnsureRequest();
			request.setPay_source(String.valueOf(payWay.getId()));
			request.setOrder_id(orderBean.getId());
			// Unlike createOrder, this response carries the data needed to start WeiXin payment,
			// which is passed on only when the code is 0.
			OrderCreateResponse res = mLouxia.OrderEnsureWeiXin(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					startPayWeiXin(res.getData(), orderBean.getId());
				} else {
					showToastInThread(new StringBuilder()
							.append(res.getError()).toString());
				}
			} else {
				showToastInThread("数据为空");
			}
		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		}
	}

	@UiThread
	void startPayWeiXin(OrderCreateBean createBean, String orderId) {
		// The order id is stored before the pay call starts, so it is already saved when payment
		// begins.
		PreferenceUtil.setOrderId(getActivity(), orderId);
		AlipayWeiXin weixin = new AlipayWeiXin(createBean, getActivity());
		weixin.startPay();
	}

	@Background
	void createOrder(OrderBean orderBean, PayWayBean payWay) {
		try {
			OrderEnsureRequest request = new OrderEnsureRequest();
			request.setPay_source(String.valueOf(payWay.getId()));
			request.setOrder_id(orderBean.getId());
			// The order is confirmed with the chosen pay source first; payment starts only on code
			// 0.
			Response res = mLouxia.OrderEnsure(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					startPay(orderBean, payWay);
				} else {
					showToastInThread(new StringBuilder().append(res.getError())
							.toString());
				}
			} else {
				showToastInThread("数据为空");
			}

		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		}
	}

	@UiThread
	void startPay(OrderBean orderBean, PayWayBean payWay) {
		// Id 1 pays in the Alipay app with order_sn as trade number, 2 opens the web pay screen,
		// and 4 opens the order detail with mode 2; other ids do nothing here.
		switch (payWay.getId()) {
		case 1:
			OrderInfoBean orderInfoBean = new OrderInfoBean();
			orderInfoBean.setOutTradeNo(orderBean.getOrder_sn());
			orderInfoBean.setService("payment/alipay/app/notify");
			orderInfoBean.setTotalFee(String.valueOf(orderBean
					.getPay_total_money()));
			mAlipay.startPay(orderInfoBean, orderBean.getId());
			break;
		case 2:
			AlipaywebActivity.launch(getActivity(), orderBean.getOrder_sn(),
					orderBean.getOrder_sn(),
					String.valueOf(orderBean.getPay_total_money()),
					orderBean.getId());
			break;
		case 4:
			OrderDetailActivity.launch(getActivity(), orderBean.getId(), 2,
					true);
			break;
		}
	}

	@UiThread
	void showData(PaySourceBean data, OrderBean orderBean) {
		// A null pay source list ends the flow without showing a chooser.
		List<String> paySource = data.getPay_source();
		if (paySource != null) {
			list = new ArrayList<PayWayBean>();
			// Pay ways are added in the fixed order 1, 2, 4, 7, whatever order the server lists
			// its string codes in.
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
			// Sent through the handler so that ChosePayView is built in handleMessage under
			// message 1.
			handler.sendMessage(msg);
		}
	}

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
			// A null response shows the retry error view, and an exception only shows a toast.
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
		if (res.getCode() == 0) {
			Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
			// The row is removed only when the comment succeeded, so position must still match
			// mList.
			mList.remove(position);
			mAdapter.notifyDataSetChanged();
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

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
		// On success the list reloads from page 1 so the changed order shows its new state;
		// getOrderList itself runs in the background.
		if (res.getCode() == 0) {
			// 刷新订单列表
			mRequest.setP(1);
			getOrderList(mRequest);
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(getActivity(), res.getError(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onDestroy() {
		// The next instance starts on the first tab.
		order_state = ORDER_STATE_PROCESS;
		if (mUserReceiver != null) {
			mUserReceiver.onDestory();
		}
		mAdapter.onDestory();
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getPmData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request and lowered again if the load fails or the
		// page is empty.
		int p = mRequest.getP();
		mRequest.setP(++p);
		mRequest.setIs_speed(1);
		getOrderList(mRequest);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				ManagerLog.d("00000000000");
				setCurrentSelect(0);
				showFragment(0);
				break;
			case 1:
				setCurrentSelect(1);
				showFragment(1);
				ManagerLog.d("11111111");
				break;
			case 2:
				setCurrentSelect(2);
				showFragment(2);
				ManagerLog.d("22222");
				break;
			case 3:
				setCurrentSelect(3);
				showFragment(3);
				ManagerLog.d("33333");
				break;

			}
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	public class MyAdapter extends FragmentPagerAdapter {

		List<Fragment> _titles = null;

		public MyAdapter(FragmentManager fm, List<Fragment> titles) {
			super(fm);
			_titles = titles;
		}

		@Override
		public int getCount() {
			return _titles.size();
		}

		@Override
		public Fragment getItem(int position) {

			return mFragmentList.get(position);
		}
	}

	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	String titles[] = { "处理中", "待评价", "已完成", "已取消" };
	@ViewById(R.id.layout_nodata)
	LinearLayout layout_nodata;

	private Fragment getFragment(Class<?> cls) {
		// The instance comes from GeneratedClassUtils rather than a constructor, and callers cast
		// it back to the class they asked for.
		Fragment fragment = (Fragment) GeneratedClassUtils.getInstance(cls);
		return fragment;
	}

	@SuppressLint("Recycle")
	protected void showFragment(int type) {
		// Tab 1 maps to the review state and tab 2 to the finished state, matching the label order
		// in mTextViewArr rather than the numeric order of the state constants.
		switch (type) {
		case 0:
			order_state = ORDER_STATE_PROCESS;
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mEvaluatedFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mCompletedFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mCancelledFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.show(mProcessingFragment);
			break;

		case 1:
			order_state = ORDER_STATE_REVIEW;
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mCompletedFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mCancelledFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mProcessingFragment);

			getActivity().getSupportFragmentManager().beginTransaction()
					.show(mEvaluatedFragment);
			break;

		case 2:
			order_state = ORDER_STATE_FINISHED;
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mEvaluatedFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mCancelledFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mProcessingFragment);

			getActivity().getSupportFragmentManager().beginTransaction()
					.show(mCompletedFragment);
			break;

		case 3:
			order_state = ORDER_STATE_CANCEL;
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mCompletedFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mProcessingFragment);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(mEvaluatedFragment);

			getActivity().getSupportFragmentManager().beginTransaction()
					.show(mCancelledFragment);

			break;
		}
	}

}
