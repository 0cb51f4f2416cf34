// Small working replacement for andbase's AbPullToRefreshView: a vertical LinearLayout around one
// scrolling child (the view in the layout) with a header above it and a footer below it, built in
// code. Pulling down while the child is at its top (and pull refresh is enabled and a header
// listener is set) and releasing past the header's height starts a header refresh; pulling up at
// the child's bottom with a footer listener set starts a footer load. The owner ends them with
// onHeaderRefreshFinish() / onFooterLoadFinish().
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private final TextView headerView;
	private final TextView footerView;
	private final int barHeight;
	private final int touchSlop;
	private View content;
	private boolean pullRefreshEnable = true;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private int state = IDLE;
	private float downY;
	private int pull;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = bar(context, "下拉刷新");
		footerView = bar(context, "上拉加载更多");
	}

	private TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		LayoutParams header = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		header.topMargin = -barHeight;
		addView(headerView, 0, header);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public void onHeaderRefreshFinish() {
		if (state == REFRESHING) {
			reset();
		}
	}

	public void onFooterLoadFinish() {
		if (state == LOADING) {
			reset();
		}
	}

	private void reset() {
		state = IDLE;
		headerView.setText("下拉刷新");
		footerView.setText("上拉加载更多");
		setHeaderMargin(-barHeight);
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = margin;
		headerView.setLayoutParams(lp);
	}

	private boolean canPullDown() {
		return pullRefreshEnable && headerRefreshListener != null && content != null
				&& !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		return footerLoadListener != null && content != null && !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != IDLE) {
				return state == PULL_DOWN || state == PULL_UP;
			}
			float dy = ev.getRawY() - downY;
			if (dy > touchSlop && canPullDown()) {
				state = PULL_DOWN;
				return true;
			}
			if (dy < -touchSlop && canPullUp()) {
				state = PULL_UP;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that no child takes (an empty list) come here from their start.
		if (state == IDLE && ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			return canPullDown() || canPullUp() || super.onTouchEvent(ev);
		}
		if (state == IDLE && ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - downY;
			if (dy > touchSlop && canPullDown()) {
				state = PULL_DOWN;
			} else if (dy < -touchSlop && canPullUp()) {
				state = PULL_UP;
			}
		}
		if (state != PULL_DOWN && state != PULL_UP) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, so the bar follows with some resistance.
			pull = (int) Math.abs(ev.getRawY() - downY) / 2;
			if (state == PULL_DOWN) {
				headerView.setText(pull >= barHeight ? "松开刷新" : "下拉刷新");
				setHeaderMargin(-barHeight + pull);
			} else {
				footerView.setText(pull >= barHeight ? "松开加载更多" : "上拉加载更多");
				setHeaderMargin(-barHeight - pull);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull < barHeight || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				pull = 0;
				reset();
			} else if (state == PULL_DOWN) {
				pull = 0;
				state = REFRESHING;
				headerView.setText("正在刷新...");
				setHeaderMargin(0);
				headerRefreshListener.onHeaderRefresh(this);
			} else {
				pull = 0;
				state = LOADING;
				footerView.setText("正在加载...");
				setHeaderMargin(-2 * barHeight);
				footerLoadListener.onFooterLoad(this);
			}
			return true;
		default:
			return true;
		}
	}
}
