package com.renmenix.view.swaplayout.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.renmenix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides sideways to show what lies under it. The first child is the bottom view (for
 * example a delete button), the second the surface that covers it. Dragging the surface towards
 * the drag edge opens the row by the bottom view's width; letting go settles it open or closed.
 * <p>
 * Attributes (styleable SwipeLayout): drag_edge left or right (default right, the bottom view is
 * at the right and the surface moves left), show_mode lay_down (the bottom view stays in place
 * under the surface) or pull_out (default, the bottom view moves in with the surface).
 * <p>
 * A tap on a closed row inside a list counts as a click on that list item; a tap on an open row
 * closes it.
 */
public class SwipeLayout extends FrameLayout {

	private enum DragEdge {
		Left, Right
	}

	private enum ShowMode {
		LayDown, PullOut
	}

	public interface SwipeListener {
		public void onClose(SwipeLayout layout);

		/**
		 * @param leftOffset how far the surface has moved from its closed place (negative when it
		 *            moves left)
		 */
		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		public void onOpen(SwipeLayout layout);

		public void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	private ViewDragHelper mDragHelper;
	private DragEdge mDragEdge;
	private ShowMode mShowMode;
	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	/**
	 * State the surface last came to rest in, and the one onLayout restores.
	 */
	private boolean mOpen = false;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mTapping;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDragHelper = ViewDragHelper.create(this, mDragHelperCallback);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout);
		mDragEdge = a.getInt(R.styleable.SwipeLayout_drag_edge, 1) == 0 ? DragEdge.Left
				: DragEdge.Right;
		mShowMode = a.getInt(R.styleable.SwipeLayout_show_mode, 1) == 0 ? ShowMode.LayDown
				: ShowMode.PullOut;
		a.recycle();
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	private View getSurfaceView() {
		return getChildAt(1);
	}

	public void open() {
		open(true);
	}

	public void close() {
		close(true);
	}

	/**
	 * @param smooth true slides the surface open (the listeners hear it); false puts it there at
	 *            the next layout without telling them
	 */
	public void open(boolean smooth) {
		moveTo(true, smooth);
	}

	/**
	 * @param smooth true slides the surface closed (the listeners hear it); false puts it there at
	 *            the next layout without telling them
	 */
	public void close(boolean smooth) {
		moveTo(false, smooth);
	}

	private void moveTo(boolean open, boolean smooth) {
		if (smooth) {
			if (mDragHelper.smoothSlideViewTo(getSurfaceView(), open ? openLeft() : closedLeft(),
					getPaddingTop())) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else {
			mDragHelper.abort();
			mOpen = open;
			requestLayout();
		}
	}

	private int dragDistance() {
		return getBottomView().getMeasuredWidth();
	}

	private int closedLeft() {
		return getPaddingLeft();
	}

	private int openLeft() {
		return mDragEdge == DragEdge.Right ? getPaddingLeft() - dragDistance()
				: getPaddingLeft() + dragDistance();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surface = getSurfaceView();
		int surfaceLeft;
		if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			surfaceLeft = mOpen ? openLeft() : closedLeft();
		} else {
			surfaceLeft = surface.getLeft();
		}
		int surfaceTop = getPaddingTop();
		surface.layout(surfaceLeft, surfaceTop, surfaceLeft + surface.getMeasuredWidth(),
				surfaceTop + surface.getMeasuredHeight());
		View bottomView = getBottomView();
		int width = bottomView.getMeasuredWidth();
		int bottomLeft;
		if (mShowMode == ShowMode.PullOut) {
			bottomLeft = mDragEdge == DragEdge.Right ? surfaceLeft + surface.getMeasuredWidth()
					: surfaceLeft - width;
		} else {
			bottomLeft = mDragEdge == DragEdge.Right ? getMeasuredWidth() - getPaddingRight()
					- width : getPaddingLeft();
		}
		bottomView.layout(bottomLeft, surfaceTop, bottomLeft + width,
				surfaceTop + bottomView.getMeasuredHeight());
	}

	private ViewDragHelper.Callback mDragHelperCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getSurfaceView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return dragDistance();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int min = Math.min(closedLeft(), openLeft());
			int max = Math.max(closedLeft(), openLeft());
			return Math.max(min, Math.min(max, left));
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return getPaddingTop();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (mShowMode == ShowMode.PullOut) {
				getBottomView().offsetLeftAndRight(dx);
			}
			for (SwipeListener l : mSwipeListeners) {
				l.onUpdate(SwipeLayout.this, left - closedLeft(), top - getPaddingTop());
			}
			if (left == openLeft() && !mOpen) {
				mOpen = true;
				for (SwipeListener l : mSwipeListeners) {
					l.onOpen(SwipeLayout.this);
				}
			} else if (left == closedLeft() && mOpen) {
				mOpen = false;
				for (SwipeListener l : mSwipeListeners) {
					l.onClose(SwipeLayout.this);
				}
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			for (SwipeListener l : mSwipeListeners) {
				l.onHandRelease(SwipeLayout.this, xvel, yvel);
			}
			// A fling decides; otherwise the surface goes to the nearer end.
			float minVelocity = mDragHelper.getMinVelocity();
			float towardsOpen = mDragEdge == DragEdge.Right ? -xvel : xvel;
			boolean open;
			if (towardsOpen > minVelocity) {
				open = true;
			} else if (towardsOpen < -minVelocity) {
				open = false;
			} else {
				open = Math.abs(releasedChild.getLeft() - closedLeft()) > dragDistance() / 2;
			}
			if (mDragHelper.settleCapturedViewAt(open ? openLeft() : closedLeft(),
					getPaddingTop())) {
				ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
			}
		}
	};

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
		if (intercept) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mTapping = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - mDownX) > mTouchSlop
					|| Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mTapping = false;
			}
			if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTapping) {
				if (mOpen) {
					close();
				} else {
					performItemClick();
				}
			}
			mTapping = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTapping = false;
			break;
		}
		return true;
	}

	/**
	 * This layout takes the touches of its row, so the list would not see the tap: hand it the
	 * item click itself.
	 */
	private void performItemClick() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
