/*
 * Draws a gray cross through the view's centre, leaving a gap of space pixels where the arms would
 * meet, as a divider between four quadrants.
 */
package com.renmenix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renmenix.R;

public class HomeCatLine extends View {
	private Paint linePaint = new Paint();
	private static final int LINE_WIDHT = 1;
	private int space = 20;

	public HomeCatLine(Context context) {
		super(context);
		init(null);
	}

	public HomeCatLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);

	}

	public HomeCatLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.homeCatLine);
			// space comes from the first attribute of the homeCatLine styleable, defaulting to 20
			// px when absent, the same value used when no attributes are given.
			space = a.getDimensionPixelOffset(0, 20);
			a.recycle();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		linePaint.setColor(getResources().getColor(R.color.gray_DFE1E3));
		linePaint.setAntiAlias(true);

		// 横
		int startX = 0;
		int stopX;
		// With a 200 x 100 view and space 20, the horizontal arms run from x 0 to 90 and 110 to
		// 200 at y 50, and the vertical arms from y 0 to 40 and 60 to 100 at x 100.
		int startY = getHeight() / 2;
		int stopY = getHeight() / 2;
		stopX = getWidth() / 2 - space / 2;
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);
		startX = getWidth()/2+space/2;
		stopX = getWidth();
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);
		
		startX = getWidth()/2;
		stopX = getWidth()/2;
		startY = 0;
		stopY = getHeight()/2 - space/2;
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);
		
		startY = getHeight()/2 +space/2;
		stopY = getHeight();
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);

	}

}
