/*
 * Shows a payment-way picker as a bottom popup, with a dim overlay laid over the host activity
 * while it is open. The constructor stores the bean list and the preselected id, inflates the
 * layout, lets init() wire a row for each bean whose id is 1, 2, 4 or 7, then shows the popup at
 * once. Tapping a row marks its icon through setIconState, passes that row's bean to the listener
 * if one is set, and dismisses; the cancel button only dismisses. The overridden dismiss takes the
 * overlay back off the decor view.
 */
package com.renmenix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.PayWayBean;

import java.util.List;

public class ChosePayView extends PopupWindow {
	private Context context;
	private View contentView;
	private TextView fastPay;
	private TextView webPay;
	private TextView immediatePay;
	private TextView weixinPay;

	private View line_1;
	private LinearLayout ll_fast_layout;
	private LinearLayout ll_web_layout;
	private LinearLayout ll_cod_layout;
	private LinearLayout ll_weixin_layout;
	private ImageView fastPayIcon;// 选中状态的图标
	private ImageView webPayIcon;// 选中状态的图标
	private ImageView immediatePayIcon;// 选中状态的图标
	private ImageView weixinPayIcon;// 微信支付的图标
	private Button cancel;
	private List<PayWayBean> payWayBeans;
	private OnSelectedPayWayListener listener;
	/**
	 * Id of the preselected payment way; init() compares it with 1, 2, 4 and 7 to choose which
	 * icon starts checked.
	 */
	private int selected;

	/**
	 * Decor view of the host activity and the translucent overlay added to it; dismiss() removes
	 * the overlay again.
	 */
	private ViewGroup root;
	private View view;

	/**
	 * Shows the popup before returning, so a listener can only be attached afterwards, which is
	 * why every click checks it for null. The context must be an Activity, because it is cast to
	 * one to reach the decor view.
	 */
	public ChosePayView(Context context, View parent,
			List<PayWayBean> payWayBeans, int selected) {
		super(context);
		this.context = context;
		this.payWayBeans = payWayBeans;
		this.selected = selected;
		contentView = View.inflate(context, R.layout.view_chosepay, null);
		init();
		setContentView(contentView);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnimation);
		// A background drawable is set so the focusable popup can be closed by touching outside
		// it.
		setBackgroundDrawable(new BitmapDrawable());
		Activity activity = (Activity) context;
		root = (ViewGroup) activity.getWindow().getDecorView();
		view = new View(context);
		view.setBackgroundColor(Color.parseColor("#55000000"));
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The overlay is added to the decor view before showing, so it covers the whole activity
		// beneath the popup; the #55 alpha makes the black partly transparent.
		root.addView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void dismiss() {
		// Checks the parent so that repeated dismiss calls remove the overlay only once.
		if (view.getParent() != null) {
			root.removeView(view);
		}
		super.dismiss();
	}

	/**
	 * Runs before setContentView. Beans with any other id are skipped, and a null list wires no
	 * rows but still sets the icons and the cancel button. If two beans share an id, the later
	 * one's name and click handlers replace the earlier one's.
	 */
	private void init() {
		if (payWayBeans != null) {
			for (int i = 0; i < payWayBeans.size(); i++) {
				final PayWayBean bean = payWayBeans.get(i);
				if (bean.getId() == 1) {// 快捷支付
					fastPay = (TextView) contentView.findViewById(R.id.fastPay);
					fastPay.setText(bean.getName());
					ll_fast_layout = (LinearLayout) contentView
							.findViewById(R.id.ll_fast_layout);
					// Handlers read the icon fields when tapped, not when created, so the icons
					// assigned after this loop are set by then. The row and its text view get the
					// same handler, so a tap on either one selects.
					ll_fast_layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							setIconState(fastPayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
					fastPay.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							setIconState(fastPayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
				} else if (bean.getId() == 2) {// 网银支付
					line_1 = contentView.findViewById(R.id.line_1);
					webPay = (TextView) contentView.findViewById(R.id.webPay);
					webPay.setText(bean.getName());
					ll_web_layout = (LinearLayout) contentView
							.findViewById(R.id.ll_web_layout);
					// The web-bank row and its divider are made visible only when a bean with id 2
					// is present.
					ll_web_layout.setVisibility(View.VISIBLE);
					line_1.setVisibility(View.VISIBLE);
					ll_web_layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							setIconState(webPayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
					webPay.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							setIconState(webPayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
				} else if (bean.getId() == 4) {// 货到付款
					ImageView huodao_pay = (ImageView) contentView
							.findViewById(R.id.immediatePayIcon);
					View line_2 = contentView.findViewById(R.id.line_2);
					line_2.setVisibility(View.VISIBLE);

					ll_cod_layout = (LinearLayout) contentView
							.findViewById(R.id.ll_cod_layout);
					immediatePay = (TextView) contentView
							.findViewById(R.id.huodao_pay);
					// The row for id 4, its text and line_2 are made visible here; its label comes
					// from R.id.huodao_pay.
					ll_cod_layout.setVisibility(View.VISIBLE);
					immediatePay.setVisibility(View.VISIBLE);
					immediatePay.setText(bean.getName());
					ll_cod_layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							setIconState(immediatePayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
					immediatePay.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							setIconState(immediatePayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
				} else if (bean.getId() == 7) {// 微信支付
					// Unlike the rows for ids 2 and 4, the row for id 7 is not made visible here.
					weixinPay = (TextView) contentView
							.findViewById(R.id.tv_weixinPay);
					weixinPay.setText(bean.getName());
					ll_weixin_layout = (LinearLayout) contentView
							.findViewById(R.id.ll_weixin_layout);
					ll_weixin_layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							setIconState(weixinPayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
					weixinPay.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							setIconState(weixinPayIcon);
							if (listener != null) {
								listener.onSelectedPayWay(bean);
							}
							dismiss();
						}
					});
				}
			}
		}
		// For example, with selected 4 only immediatePayIcon shows btn_select_s. A selected id
		// outside 1, 2, 4 and 7 leaves all four icons unchecked.
		fastPayIcon = (ImageView) contentView.findViewById(R.id.fastPayIcon);
		fastPayIcon
				.setImageResource(1 == selected ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		webPayIcon = (ImageView) contentView.findViewById(R.id.webPayIcon);
		webPayIcon
				.setImageResource(2 == selected ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		immediatePayIcon = (ImageView) contentView
				.findViewById(R.id.immediatePayIcon);
		immediatePayIcon
				.setImageResource(4 == selected ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		weixinPayIcon = (ImageView) contentView
				.findViewById(R.id.weixinPayIcon);
		weixinPayIcon
				.setImageResource(7 == selected ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		cancel = (Button) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * Matches by view id, so the icon passed in gets btn_select_s and the other three get
	 * btn_select_n. For example, setIconState(webPayIcon) checks only the web-bank icon.
	 */
	private void setIconState(View view) {
		fastPayIcon
				.setImageResource(view.getId() == fastPayIcon.getId() ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		webPayIcon
				.setImageResource(view.getId() == webPayIcon.getId() ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		weixinPayIcon
				.setImageResource(view.getId() == weixinPayIcon.getId() ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
		immediatePayIcon
				.setImageResource(view.getId() == immediatePayIcon.getId() ? R.drawable.btn_select_s
						: R.drawable.btn_select_n);
	}

	/**
	 * Receives the bean of the tapped row, just before the popup dismisses itself.
	 */
	public interface OnSelectedPayWayListener {
		void onSelectedPayWay(PayWayBean payWay);
	}

	/**
	 * May be set after construction. While the listener is null, taps only update the icon and
	 * dismiss.
	 */
	public void setOnSelectedPayWayListener(OnSelectedPayWayListener listener) {
		this.listener = listener;
	}
}
