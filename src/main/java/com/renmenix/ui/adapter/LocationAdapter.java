/*
 * Shows LocationBean suggestions in location_item rows, with the city name in the title view and
 * the address in the detail view. The caller's list is used directly, so the row count follows it,
 * and changes need notifyDataSetChanged from the owner.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.LocationBean;

import java.util.List;

/**
 * Address suggestions: city name and address of each.
 */
public class LocationAdapter extends BaseAdapter {

	private List<LocationBean> list;
	private Context mContext;

	/**
	 * Takes the list first and the context second, the reverse of the other adapters here.
	 */
	public LocationAdapter(List<LocationBean> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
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
			// No holder is kept, so each bind looks up both text views again with findViewById.
			convertView = View.inflate(mContext, R.layout.location_item, null);
		}
		LocationBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getCityName());
		((TextView) convertView.findViewById(R.id.detail)).setText(bean.getDetail());
		return convertView;
	}
}
