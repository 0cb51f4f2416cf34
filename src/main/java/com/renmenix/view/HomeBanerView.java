/*
 * Image view for banners that sets a white background and draws a gray horizontal line near its
 * top and bottom edges after the image. Padding on the top and right edges equal to the line width
 * insets the image.
 */
package com.renmenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;

public class HomeBanerView extends ImageView {

	private Paint paint = null;

	private float lineWidth;

	public HomeBanerView(Context context) {
		super(context);
		init(context);
	}

	public HomeBanerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeBanerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		lineWidth = context.getResources().getDimensionPixelSize(R.dimen.line_width);
		paint.setColor(getResources().getColor(R.color.gray_DFE1E3));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineWidth);
		// getDimensionPixelSize already returns a whole number of pixels, so the int cast loses
		// nothing.
		int line_width = (int) lineWidth;
		setPadding(0, line_width, line_width, 0);
		setBackgroundResource(R.color.white);
		// Lets onDraw run even when the view would otherwise skip drawing itself.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on y, so drawing at 1 and height - 1 keeps most of a thin line
		// inside the view; a 2 px line at y = 1 covers rows 0 to 2.
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
	}
}
