package com.renmenix.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Header that scrolls with a RecyclerView: the list gets a top padding as tall as the header (its
 * rows scroll through that padding), and the header is moved to sit just above the first row
 * wherever the list is scrolled. A vertical drag that starts on the header scrolls the list.
 */
public class RecyclerViewHeader extends RelativeLayout {

	private RecyclerView mRecycler;
	/**
	 * The recycler's own top padding, under the room made for the header.
	 */
	private int mRecyclerPaddingTop;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public RecyclerViewHeader(Context context) {
		super(context);
		init(context);
	}

	public RecyclerViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * @param headerAlreadyAligned true when the layout already puts this header over the top of the
	 *            recycler, in the same parent. With false the recycler and the header are moved
	 *            into a new FrameLayout that takes the recycler's place.
	 */
	public void attachTo(RecyclerView recycler, boolean headerAlreadyAligned) {
		mRecycler = recycler;
		if (!headerAlreadyAligned) {
			alignOverRecycler();
		}
		mRecyclerPaddingTop = recycler.getPaddingTop();
		recycler.setClipToPadding(false);
		makeRoom();
		recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				follow();
			}
		});
		recycler.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						follow();
					}
				});
	}

	private void alignOverRecycler() {
		ViewGroup oldParent = (ViewGroup) getParent();
		if (oldParent != null) {
			oldParent.removeView(this);
		}
		ViewGroup recyclerParent = (ViewGroup) mRecycler.getParent();
		int index = recyclerParent.indexOfChild(mRecycler);
		recyclerParent.removeViewAt(index);
		FrameLayout wrapper = new FrameLayout(getContext());
		wrapper.setLayoutParams(mRecycler.getLayoutParams());
		wrapper.addView(mRecycler, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		wrapper.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		recyclerParent.addView(wrapper, index);
	}

	private void makeRoom() {
		int delta = mRecyclerPaddingTop + getHeight() - mRecycler.getPaddingTop();
		mRecycler.setPadding(mRecycler.getPaddingLeft(), mRecyclerPaddingTop + getHeight(),
				mRecycler.getPaddingRight(), mRecycler.getPaddingBottom());
		RecyclerView.LayoutManager lm = mRecycler.getLayoutManager();
		if (delta != 0 && lm != null && lm.findViewByPosition(0) != null) {
			// Rows already laid out keep their place under the header.
			mRecycler.scrollBy(0, -delta);
		}
	}

	/**
	 * Puts the header over the room above the first row (at the top while the list is empty), or
	 * hides it when that row has scrolled out. The part above the recycler's top edge is clipped.
	 */
	private void follow() {
		RecyclerView.LayoutManager lm = mRecycler.getLayoutManager();
		View first = lm == null ? null : lm.findViewByPosition(0);
		int top;
		if (first != null) {
			top = lm.getDecoratedTop(first) - getHeight();
		} else if (lm == null || lm.getItemCount() == 0) {
			top = mRecyclerPaddingTop;
		} else {
			setVisibility(View.INVISIBLE);
			return;
		}
		setVisibility(View.VISIBLE);
		setTranslationY(mRecycler.getTop() + top - getTop());
		setClipBounds(top < 0 ? new Rect(0, -top, getWidth(), getHeight()) : null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mRecycler != null) {
			// The room above the first row follows the header's height, after this layout pass.
			post(new Runnable() {

				@Override
				public void run() {
					makeRoom();
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mRecycler != null && checkVerticalDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRecycler == null) {
			return super.onTouchEvent(ev);
		}
		if (mDragging || checkVerticalDrag(ev)) {
			forward(ev);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mDragging = false;
			}
		}
		return true;
	}

	/**
	 * Once a move goes further up or down than sideways past the touch slop, the gesture belongs
	 * to the recycler, which is given a down event at that point.
	 */
	private boolean checkVerticalDrag(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (!mDragging && dy > mTouchSlop && dy > dx) {
				mDragging = true;
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				forward(down);
				down.recycle();
			}
			break;
		}
		return mDragging;
	}

	private void forward(MotionEvent ev) {
		MotionEvent e = MotionEvent.obtain(ev);
		e.offsetLocation(getLeft() + getTranslationX() - mRecycler.getLeft(),
				getTop() + getTranslationY() - mRecycler.getTop());
		mRecycler.onTouchEvent(e);
		e.recycle();
	}
}
