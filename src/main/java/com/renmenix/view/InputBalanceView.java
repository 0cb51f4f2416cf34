/*
 * Popup for entering how much account balance to spend on an order; the constructor builds it and
 * shows it at once at the bottom of the given view. Confirm checks the input against the balance
 * string passed in and, when it does not exceed that balance, hands the amount with two decimals
 * to the registered listener and closes. Showing adds a full-window dimming overlay to the
 * activity's decor view, which dismiss removes.
 */
package com.renmenix.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 下订单界面 输入余额
 * 
 */
public class InputBalanceView extends PopupWindow {

	private View contentView;

	/**
	 * 控件：输入框
	 */
	private EditText editext;
	/**
	 * 控件：确定
	 */
	private Button confirm;
	/**
	 * 控件：取消
	 */
	private Button cancel;

	/**
	 * 控件：余额
	 */
	private TextView balanceTv;

	private Activity mContext;
	private View mView;
	private View overView;

	private OnSelectedBalanceListener mOnSelectedBalanceListener;

	public void setOnSelectedBalanceListener(OnSelectedBalanceListener listener) {
		mOnSelectedBalanceListener = listener;
	}

	/**
	 * Receives the accepted amount as a string with two decimals and a dot separator, e.g.
	 * "20.00".
	 */
	public interface OnSelectedBalanceListener {
		void onSelectedBalance(String balance);
	}

	/**
	 * balance must be a number string that BigDecimal can read; it is shown as given and parsed
	 * again on each confirm.
	 */
	public InputBalanceView(Activity context, View view, final String balance) {
		mContext = context;
		mView = view;

		contentView = View.inflate(mContext, R.layout.view_inputbalanceview,
				null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setAnimationStyle(R.style.PopupAnimation);

		setBackgroundDrawable(new BitmapDrawable());
		// Focusable so the edit text can take keyboard input inside the popup.
		setFocusable(true);

		editext = (EditText) contentView.findViewById(R.id.editext);

		confirm = (Button) contentView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String input = editext.getText().toString().trim();
				if (StringUtils.isEmpty(input)) {
					Toast.makeText(mContext, "请输入您要使用的余额", Toast.LENGTH_SHORT)
							.show();
				} else {
					BigDecimal deciBalance = new BigDecimal(balance);
					BigDecimal deciInput;
					try {
						deciInput = new BigDecimal(input);
					} catch (NumberFormatException e) {
						Toast.makeText(mContext, "请输入您要使用的余额", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					int compare = deciBalance.compareTo(deciInput);
					// US symbols keep a dot as the decimal separator whatever the device locale.
					DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));// 构造方法的字符格式这里如果小数不足2位,会以0补足.
					// BigDecimal.compareTo returns -1, 0 or 1, so any input up to and including
					// the balance passes. Example: balance 50 and input 20 send "20.00" to the
					// listener; input 60 shows the insufficient-balance toast.
					if (compare != -1) {
						if (mOnSelectedBalanceListener != null)
							mOnSelectedBalanceListener
									.onSelectedBalance(decimalFormat
											.format(deciInput));
						dismiss();
					} else
						Toast.makeText(mContext,
								"余额不足￥" + decimalFormat.format(deciInput),
								Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancel = (Button) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		balanceTv = (TextView) contentView.findViewById(R.id.balanceTv);
		balanceTv.setText(balance);
		// Shown from the constructor, so a caller only constructs the view and sets a listener.
		showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		editext.requestFocus();
	}

	// 设置背景
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		ViewGroup rootView = (ViewGroup) mContext.getWindow().getDecorView();
		overView = new View(mContext);
		overView.setBackgroundColor(Color.parseColor("#55000000"));
		// This overlay fills the whole window in both directions.
		overView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		rootView.addView(overView);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		if (overView.getParent() != null) {
			FrameLayout rootView = (FrameLayout) mContext.getWindow()
					.getDecorView();
			rootView.removeView(overView);
		}
		super.dismiss();
	}
}
