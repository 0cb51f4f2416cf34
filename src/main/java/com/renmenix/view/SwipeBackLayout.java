/*
 * Wraps an activity's content so that a drag from an enabled edge slides it away over a shadow and
 * a fading scrim, and finishes the activity once the content is fully off. attachToActivity must
 * run first: it moves the decor view's first child in as mContentView, which the drag callback,
 * layout and drawing all use. The ViewDragHelper callback clamps and settles moves on the edge
 * picked at touch-down, stores the offset in mContentLeft and mContentTop for onLayout, and
 * derives mScrollPercent, which computeScroll turns into scrim opacity on each frame.
 */
package com.renmenix.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmenix.R;

/**
 * 包住Activity内容的布局：从设定的边缘拖动内容，拖出屏幕后关闭Activity。
 * edge_size、edge_flag与三个阴影图由styleable SwipeBackLayout读出，默认值在style SwipeBackLayout里。
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
	public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
	/**
	 * All three edges ORed together; edgeAt still picks a single edge per gesture.
	 */
	public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

	/**
	 * Values of the edge_flag enum (left, right, bottom, all), in that order.
	 */
	private static final int[] EDGE_FLAGS = { EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, EDGE_ALL };

	/**
	 * Fraction of the slide past which a release with no velocity finishes the activity.
	 */
	private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
	private static final int DEFAULT_EDGE_SIZE = 20; // dp
	/**
	 * Black with alpha 0x99; drawScrim scales only that alpha.
	 */
	private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
	/**
	 * Extra pixels past the shadow, so a settle to that spot pushes mScrollPercent above 1.
	 */
	private static final int OVERSCROLL_DISTANCE = 10;
	private static final int FULL_ALPHA = 255;

	private Activity mActivity;
	private View mContentView;
	private ViewDragHelper mDragHelper;

	private boolean mEnable = true;
	private int mEdgeFlag;
	private int mEdgeSize;
	/**
	 * The one edge of the current gesture, or 0 when the touch-down fell outside every edge band.
	 */
	private int mTrackingEdge;
	private float mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;
	/**
	 * 0 with the content at rest, 1 once the content and its shadow are fully off.
	 */
	private float mScrollPercent;
	private float mScrimOpacity;
	/**
	 * Offsets kept across layouts, so a relayout during a drag keeps the content where the drag
	 * put it.
	 */
	private int mContentLeft;
	private int mContentTop;
	/**
	 * Set while onLayout runs, so requestLayout calls made from inside it are dropped.
	 */
	private boolean mInLayout;

	private Drawable mShadowLeft;
	private Drawable mShadowRight;
	private Drawable mShadowBottom;
	private Rect mTmpRect = new Rect();

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SwipeBackLayoutStyle);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle,
				R.style.SwipeBackLayout);
		// 20 dp rounded to pixels, for example 60 at density 3.0.
		int defaultEdgeSize = (int) (DEFAULT_EDGE_SIZE * getResources().getDisplayMetrics().density + 0.5f);
		mEdgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size, defaultEdgeSize);
		int mode = a.getInt(R.styleable.SwipeBackLayout_edge_flag, 0);
		setEdgeTrackingEnabled(EDGE_FLAGS[mode]);
		mShadowLeft = getResources().getDrawable(
				a.getResourceId(R.styleable.SwipeBackLayout_shadow_left, R.drawable.shadow_left));
		mShadowRight = getResources().getDrawable(
				a.getResourceId(R.styleable.SwipeBackLayout_shadow_right, R.drawable.shadow_right));
		mShadowBottom = getResources().getDrawable(
				a.getResourceId(R.styleable.SwipeBackLayout_shadow_bottom, R.drawable.shadow_bottom));
		a.recycle();

		// ViewDragHelper treats slower releases as zero velocity, so onViewReleased falls back to
		// the threshold test.
		float minVel = 400 * getResources().getDisplayMetrics().density;
		mDragHelper.setMinVelocity(minVel);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * @param edgeFlags a combination of EDGE_LEFT, EDGE_RIGHT and EDGE_BOTTOM
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlag = edgeFlags;
	}

	/**
	 * Moves the decor view's content into this layout and puts this layout in its place.
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// The theme's window background moves onto the content view, so the content carries its
		// own background while it slides.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor must already hold its first child, so this needs the activity's window content
		// to exist.
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	/**
	 * Slides the content out over the tracked edge; the activity finishes when it is out.
	 */
	public void scrollToFinishActivity() {
		// Picks the first enabled edge in left, right, bottom order; with no edge flag both
		// targets stay 0 and the content slides back to rest.
		final int childWidth = mContentView.getWidth();
		final int childHeight = mContentView.getHeight();
		int left = 0;
		int top = 0;
		if ((mEdgeFlag & EDGE_LEFT) != 0) {
			// For example, content 1080 wide with a 30-pixel shadow goes to 1120, where
			// mScrollPercent is 1120/1110, above 1, and the callback finishes the activity.
			left = childWidth + mShadowLeft.getIntrinsicWidth() + OVERSCROLL_DISTANCE;
			mTrackingEdge = EDGE_LEFT;
		} else if ((mEdgeFlag & EDGE_RIGHT) != 0) {
			left = -childWidth - mShadowRight.getIntrinsicWidth() - OVERSCROLL_DISTANCE;
			mTrackingEdge = EDGE_RIGHT;
		} else if ((mEdgeFlag & EDGE_BOTTOM) != 0) {
			top = -childHeight - mShadowBottom.getIntrinsicHeight() - OVERSCROLL_DISTANCE;
			mTrackingEdge = EDGE_BOTTOM;
		}
		// This only starts the slide; computeScroll drives each frame of it.
		mDragHelper.smoothSlideViewTo(mContentView, left, top);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The edge is decided where the finger goes down; a drag that starts elsewhere is
			// left to the content.
			mTrackingEdge = edgeAt(event.getX(), event.getY());
		}
		// With mTrackingEdge at 0, tryCaptureView refuses the content, so no drag is captured.
		return mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		// Every event goes to the helper, which moves the captured view through the callback.
		mDragHelper.processTouchEvent(event);
		return true;
	}

	/**
	 * Left is checked before right and right before bottom, so in a corner where bands overlap the
	 * earlier edge wins.
	 */
	private int edgeAt(float x, float y) {
		if ((mEdgeFlag & EDGE_LEFT) != 0 && x < mEdgeSize) {
			return EDGE_LEFT;
		}
		if ((mEdgeFlag & EDGE_RIGHT) != 0 && x > getWidth() - mEdgeSize) {
			return EDGE_RIGHT;
		}
		if ((mEdgeFlag & EDGE_BOTTOM) != 0 && y > getHeight() - mEdgeSize) {
			return EDGE_BOTTOM;
		}
		return 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only the content child is placed here, at its drag offset.
		mInLayout = true;
		if (mContentView != null) {
			mContentView.layout(mContentLeft, mContentTop, mContentLeft + mContentView.getMeasuredWidth(),
					mContentTop + mContentView.getMeasuredHeight());
		}
		mInLayout = false;
	}

	@Override
	public void requestLayout() {
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		final boolean drawContent = child == mContentView;
		boolean ret = super.drawChild(canvas, child, drawingTime);
		// Shadow and scrim are drawn only while a drag or settle is under way and the content is
		// not fully gone.
		if (mScrimOpacity > 0 && drawContent && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			drawShadow(canvas, child);
			drawScrim(canvas, child);
		}
		return ret;
	}

	private void drawScrim(Canvas canvas, View child) {
		// 0x99 is 153, so at opacity 0.5 the scrim alpha is 76.
		final int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
		final int alpha = (int) (baseAlpha * mScrimOpacity);
		final int color = alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff);

		canvas.save();
		// The clip covers just the strip the content has uncovered, so only what lies behind it is
		// darkened.
		if ((mTrackingEdge & EDGE_LEFT) != 0) {
			canvas.clipRect(0, 0, child.getLeft(), getHeight());
		} else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
			canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
		} else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
			canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
		}
		canvas.drawColor(color);
		canvas.restore();
	}

	private void drawShadow(Canvas canvas, View child) {
		final Rect childRect = mTmpRect;
		child.getHitRect(childRect);
		// The shadow fades together with the scrim: fully opaque at rest and transparent once slid
		// out.
		final int alpha = (int) (mScrimOpacity * FULL_ALPHA);

		if ((mTrackingEdge & EDGE_LEFT) != 0) {
			mShadowLeft.setBounds(childRect.left - mShadowLeft.getIntrinsicWidth(), childRect.top, childRect.left,
					childRect.bottom);
			mShadowLeft.setAlpha(alpha);
			mShadowLeft.draw(canvas);
		}
		if ((mTrackingEdge & EDGE_RIGHT) != 0) {
			mShadowRight.setBounds(childRect.right, childRect.top, childRect.right + mShadowRight.getIntrinsicWidth(),
					childRect.bottom);
			mShadowRight.setAlpha(alpha);
			mShadowRight.draw(canvas);
		}
		if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
			mShadowBottom.setBounds(childRect.left, childRect.bottom, childRect.right,
					childRect.bottom + mShadowBottom.getIntrinsicHeight());
			mShadowBottom.setAlpha(alpha);
			mShadowBottom.draw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		// Runs before each draw, so the scrim follows the latest position callback.
		mScrimOpacity = 1 - mScrollPercent;
		// True while the settle is still moving the view, in which case another frame is
		// requested.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class ViewDragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View view, int pointerId) {
			// Only the content is captured, and only when touch-down picked an edge.
			return mEnable && view == mContentView && mTrackingEdge != 0;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// ViewDragHelper only lets a move on an axis pass the touch slop when that axis's
			// range is non-zero, so the flag values act as non-zero markers.
			return mEdgeFlag & (EDGE_LEFT | EDGE_RIGHT);
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mEdgeFlag & EDGE_BOTTOM;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			if ((mTrackingEdge & EDGE_LEFT) != 0) {
				// For example, left 540 of a 1080 width plus a 30 shadow gives about 0.49.
				mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + mShadowLeft.getIntrinsicWidth()));
			} else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
				mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + mShadowRight.getIntrinsicWidth()));
			} else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
				mScrollPercent = Math.abs((float) top / (mContentView.getHeight() + mShadowBottom.getIntrinsicHeight()));
			}
			mContentLeft = left;
			mContentTop = top;
			invalidate();

			// Reaching 1 finishes the activity with no exit animation, and isFinishing stops later
			// frames from finishing it again.
			if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			final int childWidth = releasedChild.getWidth();
			final int childHeight = releasedChild.getHeight();
			int left = 0;
			int top = 0;
			if ((mTrackingEdge & EDGE_LEFT) != 0) {
				// && binds before ||: a rightward fling finishes, while a release with zero
				// velocity finishes only past the threshold; otherwise the content returns to 0.
				left = xvel > 0 || xvel == 0 && mScrollPercent > mScrollThreshold
						? childWidth + mShadowLeft.getIntrinsicWidth() + OVERSCROLL_DISTANCE : 0;
			} else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
				left = xvel < 0 || xvel == 0 && mScrollPercent > mScrollThreshold
						? -(childWidth + mShadowRight.getIntrinsicWidth() + OVERSCROLL_DISTANCE) : 0;
			} else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
				// Bottom drags move the content upward, so a negative yvel and a negative top mean
				// moving off screen.
				top = yvel < 0 || yvel == 0 && mScrollPercent > mScrollThreshold
						? -(childHeight + mShadowBottom.getIntrinsicHeight() + OVERSCROLL_DISTANCE) : 0;
			}
			mDragHelper.settleCapturedViewAt(left, top);
			invalidate();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if ((mTrackingEdge & EDGE_LEFT) != 0) {
				// Keeps the content between its rest position and one width to the right.
				return Math.min(child.getWidth(), Math.max(left, 0));
			} else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
				// Allows only upward moves, no further than minus the full height.
				return Math.min(0, Math.max(top, -child.getHeight()));
			}
			return 0;
		}
	}
}
