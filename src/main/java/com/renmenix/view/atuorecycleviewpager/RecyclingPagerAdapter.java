package com.renmenix.view.atuorecycleviewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that hands the views of destroyed pages back to getView as convertView, the way a
 * list adapter does, and can repeat its pages without end.
 * <p>
 * Subclasses return getLoopCount(real size) from getCount and read their list at
 * getLoopPosition(position).
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * A view type that is never recycled.
	 */
	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

	/**
	 * Views of destroyed pages, by view type.
	 */
	private final SparseArray<List<View>> scrapViews = new SparseArray<List<View>>();
	private boolean isInfiniteLoop;
	private int realCount;

	public abstract View getView(int position, View convertView, ViewGroup container);

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int viewType = getItemViewType(position);
		View convertView = null;
		if (viewType != IGNORE_ITEM_VIEW_TYPE) {
			List<View> scrap = scrapViews.get(viewType);
			if (scrap != null && !scrap.isEmpty()) {
				convertView = scrap.remove(scrap.size() - 1);
			}
		}
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int viewType = getItemViewType(position);
		if (viewType != IGNORE_ITEM_VIEW_TYPE) {
			List<View> scrap = scrapViews.get(viewType);
			if (scrap == null) {
				scrap = new ArrayList<View>();
				scrapViews.put(viewType, scrap);
			}
			scrap.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * @return this adapter, so the call can sit inside setAdapter
	 */
	public RecyclingPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	/**
	 * The page count for a list of realCount items: realCount, or Integer.MAX_VALUE when looping
	 * (even for an empty list).
	 */
	public int getLoopCount(int realCount) {
		this.realCount = realCount;
		return isInfiniteLoop ? Integer.MAX_VALUE : realCount;
	}

	/**
	 * The list index shown at a pager position. For example, with 3 items and looping, position 7
	 * shows item 1.
	 */
	public int getLoopPosition(int position) {
		return isInfiniteLoop ? position % realCount : position;
	}

	/**
	 * Number of distinct pages, the count the indicator draws dots for.
	 */
	public int getRealCount() {
		getCount();
		return realCount;
	}

	/**
	 * The page to start on: when looping, a page near the middle that shows item 0, so the user can
	 * swipe both ways; otherwise 0.
	 */
	public int getInitSelectedItem() {
		int count = getRealCount();
		if (!isInfiniteLoop || count == 0) {
			return 0;
		}
		int middle = Integer.MAX_VALUE / 2;
		return middle - middle % count;
	}
}
