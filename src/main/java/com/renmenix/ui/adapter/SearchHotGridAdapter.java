/*
 * Fills item_search_hot cells with hot search words, one word from the caller's list per cell. A
 * recycled cell is reused when one is given.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;

import java.util.List;

/**
 * Grid of hot search words.
 */
public class SearchHotGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public SearchHotGridAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_hot, null);
		}
		// No holder is kept, so the text view is looked up again on every bind.
		TextView text = (TextView) convertView.findViewById(R.id.ItemText);
		text.setText(list.get(position));
		return convertView;
	}
}
