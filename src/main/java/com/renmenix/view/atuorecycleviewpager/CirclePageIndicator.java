package com.renmenix.view.atuorecycleviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renmenix.R;

/**
 * A row of dots, one per page of its ViewPager, with the current page's dot filled. For a looping
 * RecyclingPagerAdapter there is one dot per distinct page.
 * <p>
 * Attributes (styleable CirclePageIndicator): centered, fillColor, pageColor, radius, snap,
 * strokeColor, strokeWidth.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private float mRadius;
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private int mCurrentPage;
	/**
	 * Dot drawn filled when snapping; changes only in onPageSelected and setViewPager, never while
	 * the finger drags.
	 */
	private int mSnapPage;
	private float mPageOffset;
	private int mScrollState;
	private boolean mCentered;
	/**
	 * With snap the filled dot jumps when a page is selected instead of following the finger.
	 */
	private boolean mSnap;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator,
				defStyle, 0);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
				Color.parseColor("#80FFFFFF")));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
				Color.parseColor("#DFE1E3")));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
				density));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
				Color.parseColor("#4CBE5A")));
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
		a.recycle();
	}

	/**
	 * Follows the pager from now on, with the dot of initialPosition filled. The pager's own page
	 * is left as it is.
	 */
	public void setViewPager(ViewPager view, int initialPosition) {
		// Detaches from the previous pager so a re-attached indicator does not take callbacks from
		// two pagers.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = toDot(initialPosition);
		mSnapPage = toDot(initialPosition);
		mPageOffset = 0;
		// The measured width depends on the dot count, so a new pager needs a new layout.
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter == null) {
			return 0;
		}
		if (adapter instanceof RecyclingPagerAdapter) {
			return ((RecyclingPagerAdapter) adapter).getRealCount();
		}
		return adapter.getCount();
	}

	/**
	 * The dot for a pager position; looping pagers repeat their dots.
	 */
	private int toDot(int position) {
		int count = getPageCount();
		// A count of 0 skips the modulo, which would divide by zero; with 3 dots, position 7 maps
		// to dot 1.
		return count == 0 ? 0 : position % count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Dots are 3 radii apart, centre to centre.
		float threeRadius = mRadius * 3;
		float dY = getPaddingTop() + mRadius;
		float dX = getPaddingLeft() + mRadius;
		if (mCentered) {
			dX += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f)
					- ((count * threeRadius) / 2.0f);
		}
		// Shrinking the fill by half the stroke width keeps it inside the outline.
		float pageFillRadius = mRadius;
		if (mPaintStroke.getStrokeWidth() > 0) {
			pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
		}
		for (int i = 0; i < count; i++) {
			float cx = dX + i * threeRadius;
			if (mPaintPageFill.getAlpha() > 0) {
				canvas.drawCircle(cx, dY, pageFillRadius, mPaintPageFill);
			}
			// The radii differ only when the stroke width is positive, so a zero stroke draws no
			// outline.
			if (pageFillRadius != mRadius) {
				canvas.drawCircle(cx, dY, mRadius, mPaintStroke);
			}
		}
		int page = mSnap ? mSnapPage : mCurrentPage;
		float cx = page * threeRadius;
		// Skipped on the last dot so the fill never slides past the row; for example, page 1 at
		// offset 0.5 with radius 3 gives cx = 9 + 4.5 = 13.5.
		if (!mSnap && page < count - 1) {
			cx += mPageOffset * threeRadius;
		}
		canvas.drawCircle(dX + cx, dY, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The row is count dots of diameter 2r plus count-1 gaps of r, matching the 3r spacing in
		// onDraw; 4 dots of radius 3 need 24 + 9 + 1 = 34 px plus padding, where the 1 covers
		// truncation.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the left page of the pair on screen, and positionOffset is how far the next
		// one has moved in.
		mCurrentPage = toDot(position);
		mPageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// While a scroll runs without snap, onPageScrolled already moves the dot, so a selection
		// is applied here only when idle or snapping.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = toDot(position);
			mSnapPage = toDot(position);
			invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
	}
}
