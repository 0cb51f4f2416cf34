package com.renmenix.view.swaplayout.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * List adapter whose rows hold a SwipeLayout. At most one row is open: opening a row closes the
 * others, a recycled row shows open only if it is the open position, and new data closes all.
 * <p>
 * Subclasses make a row in generateView, bind it in fillValues and name the SwipeLayout's id.
 */
public abstract class SwipeAdapter extends BaseAdapter {

	/**
	 * The open row's position, -1 when all rows are closed.
	 */
	private int mOpenPosition = -1;
	/**
	 * Every SwipeLayout made so far, with the position it currently shows.
	 */
	private final Map<SwipeLayout, PositionListener> mLayouts = new HashMap<SwipeLayout, PositionListener>();

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		PositionListener listener = mLayouts.get(swipeLayout);
		if (listener == null) {
			listener = new PositionListener(swipeLayout);
			swipeLayout.addSwipeListener(listener);
			mLayouts.put(swipeLayout, listener);
		}
		listener.position = position;
		if (position == mOpenPosition) {
			swipeLayout.open(false);
		} else {
			swipeLayout.close(false);
		}
		fillValues(position, v);
		return v;
	}

	/**
	 * New data closes every row, since the open position may now hold another item.
	 */
	@Override
	public void notifyDataSetChanged() {
		mOpenPosition = -1;
		super.notifyDataSetChanged();
	}

	private class PositionListener implements SwipeLayout.SwipeListener {
		private final SwipeLayout layout;
		int position;

		PositionListener(SwipeLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onOpen(SwipeLayout l) {
			mOpenPosition = position;
			for (SwipeLayout other : mLayouts.keySet()) {
				if (other != layout) {
					other.close();
				}
			}
		}

		@Override
		public void onClose(SwipeLayout l) {
			if (mOpenPosition == position) {
				mOpenPosition = -1;
			}
		}

		@Override
		public void onUpdate(SwipeLayout l, int leftOffset, int topOffset) {
		}

		@Override
		public void onHandRelease(SwipeLayout l, float xvel, float yvel) {
		}
	}
}
