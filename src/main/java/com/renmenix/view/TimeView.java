/*
 * Countdown widget that fills six TextViews from two time strings and draws a line across its
 * middle. setTime stores the times and an optional status TextView, then starts a Handler loop.
 * Each message gets a state index and countdown values from LXDateUtil and writes them. It
 * schedules the next message one second later, until no countdown is returned; then all six views
 * show zero. Attaching restarts the loop if times are set, and detaching removes pending messages,
 * which stops the loop.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.util.LXDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间控件
 * 
 * */
public class TimeView extends LinearLayout {
	private static final int LINE_WIDHT = 1;
	private Paint linePaint = new Paint();
	private String startTime, endTime;
	/**
	 * Holds time_1 to time_6 in that order, and the handler writes countdown entry i into the i-th
	 * view.
	 */
	private List<TextView> timeTvs = new ArrayList<TextView>();
	private String[] stateNames = { "离开抢还有", "离结束还有", "活动已结束" };
	private TextView stateNameTv;

	public TimeView(Context context) {
		super(context);
		init();
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.white));
		View view = View.inflate(getContext(), R.layout.view_tiemview, null);
		this.addView(view);

		timeTvs.add((TextView) view.findViewById(R.id.time_1));
		timeTvs.add((TextView) view.findViewById(R.id.time_2));
		timeTvs.add((TextView) view.findViewById(R.id.time_3));
		timeTvs.add((TextView) view.findViewById(R.id.time_4));
		timeTvs.add((TextView) view.findViewById(R.id.time_5));
		timeTvs.add((TextView) view.findViewById(R.id.time_6));
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画分割线
		int startX = getPaddingLeft();
		// Vertical center of the padded area: a height of 100 with top padding 10 and bottom
		// padding 20 gives (100-10-20)/2+10 = 45.
		int startY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
				+ getPaddingTop();
		int stopX = getWidth() - getPaddingRight();
		int stopY = startY;
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (startTime != null || endTime != null) {
			// Removing first stops a re-attach from starting a second one-second loop next to a
			// message that is still pending.
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	/**
	 * @param startTime活动开始的时间
	 * @param endTime活动结束的时间
	 * @param stateNameTv存放状态信息的text view
	 */
	public void setTime(String startTime, String endTime, TextView stateNameTv) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.stateNameTv = stateNameTv;
		handler.sendEmptyMessage(0);
	}

	/**
	 * Built with the Looper of the thread that creates the view, so messages are handled on that
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (stateNameTv != null) {
					// The state index picks an entry from stateNames, so it must be 0 to 2. An
					// out-of-range value throws, the exception is caught below, and the loop
					// stops.
					stateNameTv.setText(stateNames[LXDateUtil
							.getState(startTime, endTime)]);
				}

				String[] timeValue = LXDateUtil
						.getCountDown(startTime, endTime);
				if (timeValue != null) {
					int length = timeTvs.size();
					for (int i = 0; i < length; ++i) {
						// timeValue needs at least six entries; with fewer, the loop throws, and
						// the catch ends the countdown without rescheduling.
						timeTvs.get(i).setText(timeValue[i]);
					}
					// Re-sends every second, so the texts count down until getCountDown returns null.
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					for (int i = 0; i < 6; ++i) {
						timeTvs.get(i).setText("0");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 设置时间控件的背景
	 * */
	public void setBackground(int resid) {
		for (TextView timeTv : timeTvs) {
			timeTv.setBackgroundResource(resid);
		}
	}

	public void setTextSize(int textSize) {
		for (TextView timeTv : timeTvs) {
			timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	/**
	 * 根据资源id获取textview
	 * */
	public TextView getTextViewForId(int resouceId) {
		return (TextView) findViewById(resouceId);
	}
}
