package com.renmenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap or click flips it; dragging the
 * knob and letting go sets the side it was left on. The listener hears every change the user
 * makes, but not setCheck.
 */
public class SlipButton extends View {

	private static final int COLOR_ON = Color.parseColor("#4CBE5A");
	private static final int COLOR_OFF = Color.parseColor("#DFE1E3");

	private boolean isChecked;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private int touchSlop;
	private float downX;
	/**
	 * Knob centre while the finger drags it; negative when not dragging.
	 */
	private float dragX = -1;

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context) {
		super(context);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the state without calling the listener.
	 */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private float knobRadius() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	private float minKnobX() {
		return getPaddingLeft() + knobRadius();
	}

	private float maxKnobX() {
		return getWidth() - getPaddingRight() - knobRadius();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = knobRadius();
		float knobX;
		if (dragX >= 0) {
			knobX = Math.max(minKnobX(), Math.min(maxKnobX(), dragX));
		} else {
			knobX = isChecked ? maxKnobX() : minKnobX();
		}
		boolean onSide = knobX > (minKnobX() + maxKnobX()) / 2;
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		paint.setColor(onSide ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(knobX, getPaddingTop() + radius, radius - 2, paint);
	}

	/**
	 * A click (a tap, or a click from code) flips the state and tells the listener.
	 */
	@Override
	public boolean performClick() {
		changeTo(!isChecked);
		return super.performClick();
	}

	private void changeTo(boolean newState) {
		isChecked = newState;
		invalidate();
		if (listener != null) {
			listener.OnChanged(isChecked);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragX = -1;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragX >= 0 || Math.abs(event.getX() - downX) > touchSlop) {
				dragX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragX >= 0) {
				// A drag ends on the side where the knob was let go.
				boolean newState = dragX > (minKnobX() + maxKnobX()) / 2;
				dragX = -1;
				invalidate();
				if (newState != isChecked) {
					changeTo(newState);
				}
			} else {
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragX = -1;
			invalidate();
			break;
		}
		return true;
	}
}
