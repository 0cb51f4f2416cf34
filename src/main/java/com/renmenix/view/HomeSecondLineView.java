/*
 * Draws two thin vertical separators at one third and two thirds of the view's width, across the
 * padded height, splitting the row into three columns.
 */
package com.renmenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ab.util.AbViewUtil;
import com.renmenix.R;

public class HomeSecondLineView extends View{

	private Paint linePaint = new Paint();
	
	/**
	 * In dp; converted to pixels on each draw.
	 */
	private static final int LINE_WIDHT = 1;
	
	
	public HomeSecondLineView(Context context) {
		super(context);
		init();
	}
	
	public HomeSecondLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	private void init(){
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.gray_DFE1E3));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division: a width of 300 puts the lines at x=100 and x=200, and a width of 301
		// gives 100 and 200 as well.
		int x = getWidth()/3;
		int y = getPaddingTop();
		
		int stopX = x + (int)AbViewUtil.dip2px(getContext(), LINE_WIDHT);
		int stopY = getHeight() - getPaddingBottom() ;
		canvas.drawLine(x, y, stopX, stopY, linePaint);
		
		x = getWidth()*2/3;
		stopX = x + (int)AbViewUtil.dip2px(getContext(), LINE_WIDHT);
		canvas.drawLine(x, y, stopX, stopY, linePaint);
		
		super.onDraw(canvas);
	}
	
	
}
