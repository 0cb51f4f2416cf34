/*
 * Draws a gray horizontal line across a TextView from its left edge to its right edge, at the
 * view's vertical middle, after the text itself is drawn.
 */
package com.renmenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;

public class LineThroughTextView extends TextView {

    public LineThroughTextView(Context context) {
        super(context);
    }

    public LineThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineThroughTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is set up again on each draw, with the stroke one density-independent pixel
        // wide.
        paint.setColor(getResources().getColor(R.color.gray));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(AbViewUtil.dip2px(getContext(), 1));
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }
}
