/*
 * Shows the filter panel's sort orders as rows of view_filtecate_item_right. The root of that
 * layout is cast straight to a TextView, so it must be one. Each new row gets a fixed height of
 * 50dp converted to pixels. The row at the index last given to setSelectedItem gets the
 * gray_E8E8E8 background and the others get white.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;

import java.util.List;

/**
 * Sort orders of the filter panel, one name a row; the chosen one is highlighted. Each row's tag is
 * its name.
 */
public class SortListAdapter extends BaseAdapter {

	private List<String> mList;
	private Context mContext;
	/**
	 * Index of the highlighted row. The starting value -1 matches no position, so nothing is
	 * highlighted.
	 */
	private int selected = -1;

	public SortListAdapter(Context context, List<String> list) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.view_filtecate_item_right, null);
			// Set only when a row is first inflated; recycled rows keep these params.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) AbViewUtil.dip2px(mContext, 50.0f));
			convertView.setLayoutParams(params);
		}
		TextView tv = (TextView) convertView;
		tv.setText(mList.get(position));
		convertView.setTag(mList.get(position));
		// Both branches set a background, so a recycled row drops an old highlight.
		if (selected == position) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_E8E8E8));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	public void setSelectedItem(int selected) {
		this.selected = selected;
		// Redraws at once, unlike adapters whose setter only stores the index.
		notifyDataSetChanged();
	}
}
