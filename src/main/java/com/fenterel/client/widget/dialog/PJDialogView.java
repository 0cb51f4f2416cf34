/*
 * Builds a dialog panel by inflating the alert_dialog layout into this linear layout at a fixed
 * share of the screen width. Callers then fill in the title, the message or custom content, and
 * the button labels. Each setter looks up its child by id, shows it and requests a redraw. The
 * getters return the same buttons so callers can attach listeners. After the child is drawn,
 * separator lines are painted under a visible title, above the button row and down its middle.
 */
package com.fenterel.client.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;

public class PJDialogView extends LinearLayout {
	private static final float STROKE_WIDTH = 0.5f;
	/**
	 * Fraction of the screen width given to the dialog: on a 1080-pixel display, 1080 * 0.889 =
	 * 960.12, truncated to 960 pixels.
	 */
	private static final float WIDTH_RATIO = 0.889f;
	private int dialogWidth;
	private ViewGroup view;
	/**
	 * Shared by all three separator lines in drawChild and configured once in init.
	 */
	private Paint paint = new Paint();

	public PJDialogView(Context context) {
		super(context);
		init();
	}

	public PJDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public PJDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(getResources().getColor(R.color.gray_D1D3D5));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(AbViewUtil.dip2px(getContext(), STROKE_WIDTH));
		// Clears the no-draw flag a layout carries by default, so this view is drawn as one with
		// content of its own.
		setWillNotDraw(false);
		view = (ViewGroup) View.inflate(getContext(), R.layout.alert_dialog, null);

		dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		addView(view, params);
	}

	public void setTitle(String title) {
		TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		invalidate();
	}

	public void setLeftBtnLabel(String leftLabel) {
		Button btn = (Button) view.findViewById(R.id.leftBtn);
		btn.setText(leftLabel);
		btn.setVisibility(View.VISIBLE);
		invalidate();
	}

	public void setRightBtnLabel(String rightLabel) {
		Button btn = (Button) view.findViewById(R.id.rightBtn);
		btn.setText(rightLabel);
		btn.setVisibility(View.VISIBLE);
		invalidate();
	}

	public void setSingleBtn(String singleLabel) {
		Button btn = (Button) view.findViewById(R.id.singleBtn);
		btn.setText(singleLabel);
		btn.setVisibility(View.VISIBLE);
		// The single button takes half the dialog width, e.g. 480 pixels of a 960-pixel dialog.
		btn.getLayoutParams().width = dialogWidth / 2;
		invalidate();
	}

	public void setMessage(String msg) {
		setContentMinHeight();
		TextView msgTv = (TextView) view.findViewById(R.id.messageTv);

		// The message is parsed as HTML, so tags in it change its formatting.
		msgTv.setText(Html.fromHtml(msg));
		invalidate();
	}

	public void setView(View view) {
		setContentMinHeight();
		// The parameter shadows the field, so the inflated layout is reached through this.view.
		// The given view is appended to what messageLayout already holds.
		LinearLayout messageLayout = (LinearLayout) this.view.findViewById(R.id.messageLayout);
		messageLayout.addView(view);
	}

	public Button getLeftBtn() {
		return (Button) view.findViewById(R.id.leftBtn);
	}

	public Button getRightBtn() {
		return (Button) view.findViewById(R.id.rightBtn);
	}


	public Button getSingleBtn() {
		return (Button) view.findViewById(R.id.singleBtn);
	}


	/**
	 * 当最小高度值大于内容高度值时，才设置最小高度
	 */
	private void setContentMinHeight() {
		int minHeight = (int) AbViewUtil.dip2px(getContext(), 100);
		LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.messageLayout);
		// Before layout has run, getHeight() returns 0, so the 100 dp height is applied in that
		// case.
		if (messageLayout.getHeight() < minHeight) {
			messageLayout.getLayoutParams().height = minHeight;
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Draws the child first so the lines land on top of it.
		boolean boo = super.drawChild(canvas, child, drawingTime);

		TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
		if (titleTv.getVisibility() == View.VISIBLE) {
			// Drawn at y equal to the title height, which is the title's bottom edge when the
			// title sits at the top of this view.
			canvas.drawLine(0, titleTv.getHeight(), getWidth(), titleTv.getHeight(), paint);
		}

		LinearLayout btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		// Treats the button row as filling the bottom of this view: with a 600-pixel height and a
		// 150-pixel row, the line runs at y = 450.
		canvas.drawLine(0, getHeight() - btnLayout.getHeight(), getWidth(), getHeight() - btnLayout.getHeight(),
				paint);

		// Vertical divider at half the width, from that line to the bottom. It is drawn whichever
		// buttons are visible.
		canvas.drawLine(getWidth() / 2, getHeight() - btnLayout.getHeight(), getWidth() / 2, getHeight(), paint);

		return boo;
	}
}
