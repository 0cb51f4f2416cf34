/*
 * Lists SearchHistory entries in item_search_history rows, showing each entry's content. setData
 * replaces the shown list and clearData empties it. Both call notifyDataSetChanged so the view
 * redraws.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.database.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history list: one searched text a row.
 */
public class SearchListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Empty until setData, so the list shows no rows at first.
	 */
	private List<SearchHistory> list = new ArrayList<SearchHistory>();

	public SearchListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Shows the given history in place of the old one.
	 */
	public void setData(List<SearchHistory> list) {
		// Kept by reference, so a later clearData also empties the list the caller passed in.
		this.list = list;
		notifyDataSetChanged();
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchHistory getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_history, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// Only the content field is shown; the rest of the entry stays reachable through getItem.
		title.setText(list.get(position).getContent());
		return convertView;
	}
}
