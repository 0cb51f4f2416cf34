// Small working replacement for com.zcw.togglebutton.ToggleButton: an on/off switch drawn in code
// (a rounded track in the on or off colour and a round spot that slides between its ends). A click
// toggles it and tells the OnToggleChanged listener; setToggleOn/setToggleOff only set the state.
// Its layout attributes (borderWidth, offBorderColor, offColor, onColor, spotColor, animate) are
// read by name from the app's declared attrs when it has them.
package com.zcw.togglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final long ANIMATION_MS = 200;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int onColor = 0xFF4EBB7F;
	private int offBorderColor = 0xFFDADBDA;
	private int offColor = 0xFFFFFFFF;
	private int spotColor = 0xFFFFFFFF;
	private int borderWidth;
	private boolean defaultAnimate = true;

	private boolean toggleOn;
	/** Spot position from 0 (off end) to 1 (on end). */
	private float position;
	private float animationFrom;
	private long animationStart;
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = styled(attrs, "borderWidth");
			if (a != null) {
				borderWidth = a.getDimensionPixelSize(0, borderWidth);
				a.recycle();
			}
			offBorderColor = color(attrs, "offBorderColor", offBorderColor);
			offColor = color(attrs, "offColor", offColor);
			onColor = color(attrs, "onColor", onColor);
			spotColor = color(attrs, "spotColor", spotColor);
			a = styled(attrs, "animate");
			if (a != null) {
				defaultAnimate = a.getBoolean(0, defaultAnimate);
				a.recycle();
			}
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(defaultAnimate);
			}
		});
	}

	/** The attribute's value in the layout, or null when the app declares no such attr or the layout sets none. */
	private TypedArray styled(AttributeSet attrs, String name) {
		int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
		if (id == 0) {
			return null;
		}
		TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { id });
		if (!a.hasValue(0)) {
			a.recycle();
			return null;
		}
		return a;
	}

	private int color(AttributeSet attrs, String name, int def) {
		TypedArray a = styled(attrs, name);
		if (a == null) {
			return def;
		}
		int color = a.getColor(0, def);
		a.recycle();
		return color;
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	private void toggle(boolean animate) {
		setToggle(!toggleOn, animate);
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	public void setToggleOn(boolean animate) {
		setToggle(true, animate);
	}

	public void setToggleOff() {
		setToggle(false, true);
	}

	private void setToggle(boolean on, boolean animate) {
		toggleOn = on;
		if (animate) {
			animationFrom = position;
			animationStart = SystemClock.uptimeMillis();
		} else {
			position = on ? 1 : 0;
			animationStart = 0;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float target = toggleOn ? 1 : 0;
		if (animationStart != 0) {
			float t = Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) ANIMATION_MS);
			position = animationFrom + (target - animationFrom) * t;
			if (t < 1f) {
				postInvalidateOnAnimation();
			} else {
				animationStart = 0;
			}
		} else {
			position = target;
		}
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = height / 2;
		float left = getPaddingLeft();
		float top = getPaddingTop();

		// Track: the off border colour fills it, the inner part blends from off colour to on
		// colour as the spot moves.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(offBorderColor, onColor, position));
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float inset = borderWidth * (1 - position);
		if (inset > 0) {
			paint.setColor(offColor);
			rect.set(left + inset, top + inset, left + width - inset, top + height - inset);
			canvas.drawRoundRect(rect, radius - inset, radius - inset, paint);
		}

		// Spot, with the off border colour as its rim.
		float spotX = left + radius + (width - 2 * radius) * position;
		float spotY = top + radius;
		paint.setColor(toggleOn ? onColor : offBorderColor);
		canvas.drawCircle(spotX, spotY, radius, paint);
		paint.setColor(spotColor);
		canvas.drawCircle(spotX, spotY, radius - borderWidth, paint);
	}

	private static int blend(int from, int to, float fraction) {
		int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction));
		int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction));
		int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction));
		int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * fraction));
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
