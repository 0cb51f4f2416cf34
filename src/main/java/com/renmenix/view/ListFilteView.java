/*
 * Shows an inflated row of filter buttons 50 dp tall and paints its own separators: vertical
 * dividers, plus a bottom line with an upward notch under the selected button. A click on a child
 * of the row records its index and marks only that child selected. It then forces a redraw so the
 * notch moves and passes the index to the registered listener. reset clears the selection, which
 * makes the bottom line straight.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.util.AbViewUtil;
import com.renmenix.R;

public class ListFilteView extends LinearLayout {
	public ListFilteView(Context context) {
		super(context);
		init(context);
	}

	public ListFilteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public ListFilteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private LinearLayout view;

	private void init(Context context) {
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.gray_DFE1E3));
		// STROKE_WIDTH is static, so every instance shares the value set by the most recent init.
		STROKE_WIDTH = context.getResources().getDimensionPixelSize(
				R.dimen.line_width);
		paint.setStrokeWidth(STROKE_WIDTH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) AbViewUtil
						.dip2px(getContext(), 50));
		view = (LinearLayout) View.inflate(getContext(),
				R.layout.view_listfilte, null);
		addView(view, params);
		// Clears the ViewGroup default of not drawing itself.
		setWillNotDraw(false);
	}

	private static int STROKE_WIDTH;
	private Paint paint = new Paint();
	private int selectedIndex = -1;

	@Override
	protected boolean drawChild(Canvas canvas, View paramView, long paramLong) {
		// The lines are drawn after each child, so they lie on top of it.
		boolean boo = super.drawChild(canvas, paramView, paramLong);
		// width is half the view width, with the int halved first. Dividers go at the middle and
		// at the right edge, inset 5 dp top and bottom.
		float width = getWidth() / 2;
		float padding = AbViewUtil.dip2px(getContext(), 5);
		canvas.drawLine(width, padding, width, getHeight() - padding, paint);
		canvas.drawLine(width * 2, padding, width * 2, getHeight() - padding,
				paint);
		// The notch is angleWidth wide at its base and angleWidth*0.67 high. Example: a 720 px
		// view at 2x density gives width 360 and angleWidth 30. For index 0 the line runs to 165,
		// rises to an apex at 180 that is 20.1 px up, drops to 195, then continues to 720. Index 1
		// puts the apex at 540. Any other index draws no bottom line.
		float angleWidth = AbViewUtil.dip2px(getContext(), 15);
		float rat = 0.67f;
		if (selectedIndex == -1) {
			canvas.drawLine(0, getHeight() - STROKE_WIDTH, getWidth(),
					getHeight() - STROKE_WIDTH, paint);
		} else if (selectedIndex == 0) {
			canvas.drawLine(0, getHeight() - STROKE_WIDTH,
					(width - angleWidth) / 2, getHeight() - STROKE_WIDTH, paint);
			canvas.drawLine((width - angleWidth) / 2, getHeight()
					- STROKE_WIDTH, width / 2, getHeight() - STROKE_WIDTH - angleWidth
					* rat, paint);
			canvas.drawLine(width / 2, getHeight() - STROKE_WIDTH - angleWidth
					* rat, width / 2 + angleWidth / 2, getHeight() - STROKE_WIDTH,
					paint);
			canvas.drawLine(width / 2 + angleWidth / 2, getHeight()
					- STROKE_WIDTH, getWidth(), getHeight() - STROKE_WIDTH,
					paint);

		} else if (selectedIndex == 1) {
			canvas.drawLine(0, getHeight() - STROKE_WIDTH, width
					+ (width - angleWidth) / 2, getHeight() - STROKE_WIDTH,
					paint);
			canvas.drawLine(width + (width - angleWidth) / 2, getHeight()
					- STROKE_WIDTH, width + width / 2, getHeight() - STROKE_WIDTH
					- angleWidth * rat, paint);
			canvas.drawLine(width + width / 2, getHeight() - STROKE_WIDTH
					- angleWidth * rat, width / 2 + width + angleWidth / 2,
					getHeight() - STROKE_WIDTH, paint);
			canvas.drawLine(width / 2 + width + angleWidth / 2,
					getHeight() - STROKE_WIDTH, getWidth(), getHeight()
							- STROKE_WIDTH, paint);

		}

		return boo;
	}

	private OnViewClickListener<Integer> mOnViewClickListener;

	public void setOnViewClickListener(
			OnViewClickListener<Integer> onViewClickListener) {
		// Click handlers are attached only when the listener is non-null. Each child's tag holds
		// its position, which is read back on click.
		this.mOnViewClickListener = onViewClickListener;
		if (mOnViewClickListener != null) {
			for (int i = 0; i < view.getChildCount(); i++) {
				view.getChildAt(i).setTag(i);
				view.getChildAt(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						int index = (Integer) view.getTag();
						changeState(index);
						mOnViewClickListener.onViewClick(index);
					}
				});
			}
		}
	}

	/**
	 * Index -1 deselects every child and gives the straight bottom line. invalidate is needed
	 * because the notch is painted in drawChild.
	 */
	private void changeState(int index) {
		selectedIndex = index;
		for (int i = 0; i < view.getChildCount(); i++) {
			if (index == i) {
				view.getChildAt(i).setSelected(true);
			} else {
				view.getChildAt(i).setSelected(false);
			}
		}
		invalidate();
	}

	public void reset() {
		changeState(-1);
	}
}
