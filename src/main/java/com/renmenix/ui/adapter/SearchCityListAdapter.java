/*
 * Lists stored SearchCityHistory entries in location_item rows, with the city name as the title
 * and the address as the detail. setData swaps in a new list and clearData empties the current
 * one. Each then calls notifyDataSetChanged so the attached list redraws.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.database.SearchCityHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user chose before: city name and address of each.
 */
public class SearchCityListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 and no rows show until setData is called.
	 */
	private List<SearchCityHistory> list = new ArrayList<SearchCityHistory>();

	public SearchCityListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Shows the given places in place of the old ones.
	 */
	public void setData(List<SearchCityHistory> list) {
		// Kept by reference, so a later clearData empties the list the caller passed in.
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
	public SearchCityHistory getItem(int position) {
		// Returns the typed entry, so callers need no cast when handling a click.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.location_item, null);
		}
		SearchCityHistory city = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(city.getCityName());
		((TextView) convertView.findViewById(R.id.detail)).setText(city.getDetail());
		return convertView;
	}
}
