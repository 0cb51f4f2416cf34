// Small working replacement for the kankan wheel widget's WheelView: a vertical wheel that shows
// VISIBLE_ITEMS rows of its adapter's item views around the current item, drawn in code. Dragging
// moves the rows; each time a row passes the centre it becomes the current item, and a tap on a
// row above or below the centre selects that row. Every change of the current item is told to the
// changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends View {

	/**
	 * Always five rows here; the library's WheelView lets setVisibleItems change how many rows
	 * show.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelAdapter viewAdapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** Parent handed to the adapter; never attached, the wheel draws the item views itself. */
	private LinearLayout itemsLayout;
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private int itemHeight;
	private float scrollOffset;
	private float downY;
	private float lastY;
	private boolean dragged;
	private int touchSlop;

	protected final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemViews.clear();
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		centerPaint.setColor(0xFFB0B0B0);
		centerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		itemViews.clear();
		requestLayout();
		invalidate();
	}

	public AbstractWheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects index when it is an item of the adapter; listeners hear of it if it changed. */
	public void setCurrentItem(int index) {
		// Only this plain form exists here. The library also offers setCurrentItem(index,
		// animated), which can scroll to the item instead of jumping to it.
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		scrollOffset = 0;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View itemView(int index) {
		View view = viewAdapter.getItem(index, itemViews.get(index), itemsLayout);
		itemViews.put(index, view);
		return view;
	}

	private void measureItem(View view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int itemWidth = 0;
		itemHeight = 0;
		if (getItemsCount() > 0) {
			View first = itemView(0);
			measureItem(first, widthMode == MeasureSpec.EXACTLY ? width - getPaddingLeft() - getPaddingRight() : 0);
			itemWidth = first.getMeasuredWidth();
			itemHeight = first.getMeasuredHeight();
		}
		int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
				: resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int measuredHeight = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		float center = getHeight() / 2f;
		int range = VISIBLE_ITEMS / 2 + 1;
		for (int i = Math.max(0, currentItem - range); i <= Math.min(count - 1, currentItem + range); i++) {
			View view = itemView(i);
			measureItem(view, width);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			float top = center - itemHeight / 2f + (i - currentItem) * itemHeight + scrollOffset;
			canvas.save();
			canvas.translate(getPaddingLeft(), top);
			view.draw(canvas);
			canvas.restore();
		}
		// Lines above and below the centre row.
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, centerPaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, centerPaint);
		// Rows fade out towards the edges.
		shadePaint.setShader(new LinearGradient(0, 0, 0, center, 0xEEFFFFFF, Color.TRANSPARENT, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), center - itemHeight / 2f, shadePaint);
		shadePaint.setShader(new LinearGradient(0, getHeight(), 0, center, 0xEEFFFFFF, Color.TRANSPARENT, Shader.TileMode.CLAMP));
		canvas.drawRect(0, center + itemHeight / 2f, getWidth(), getHeight(), shadePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > touchSlop) {
				dragged = true;
			}
			if (dragged) {
				scrollBy(event.getY() - lastY);
			}
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// Here a tap selects the row under it. The library's WheelView only tells its clicking
			// listeners which item was tapped and leaves the current item as it is.
			if (!dragged) {
				float fromCenter = event.getY() - getHeight() / 2f;
				int rows = Math.round(fromCenter / itemHeight);
				setCurrentItem(Math.max(0, Math.min(getItemsCount() - 1, currentItem + rows)));
				performClick();
			}
			// The rows jump back to the centre on release. The library's wheel instead scrolls
			// them to the nearest item with an animation, and a quick swipe flings it on.
			scrollOffset = 0;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/** Moves the rows by dy pixels; a row that crosses the centre becomes the current item. */
	private void scrollBy(float dy) {
		scrollOffset += dy;
		int count = getItemsCount();
		// Scrolling stops at the first and last item. The library's wheel can also be set cyclic,
		// so that it wraps around past either end.
		while (scrollOffset > itemHeight / 2f && currentItem > 0) {
			scrollOffset -= itemHeight;
			setCurrentItemKeepingOffset(currentItem - 1);
		}
		while (scrollOffset < -itemHeight / 2f && currentItem < count - 1) {
			scrollOffset += itemHeight;
			setCurrentItemKeepingOffset(currentItem + 1);
		}
		scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
		invalidate();
	}

	private void setCurrentItemKeepingOffset(int index) {
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, currentItem);
	}
}
