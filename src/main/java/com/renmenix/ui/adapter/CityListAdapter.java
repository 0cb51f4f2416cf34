/*
 * Binds CityBean items to city_item rows, showing the city name and, above the first city of each
 * letter group, that letter. The header test compares each city's letter only with the previous
 * city's letter. The list must therefore already be grouped by letter, as CityComparator orders
 * it, or a letter shows again wherever its group is split.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CityBean;

import java.util.List;

/**
 * Cities sorted by letter. The first city of each letter shows the letter above its name.
 */
public class CityListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, so changes the owner makes show only after notifyDataSetChanged.
	 */
	private List<CityBean> list;

	public CityListAdapter(Context mContext, List<CityBean> list) {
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
		ViewHolder holder;
		// A new row stores its ViewHolder in the tag, so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.city_item, null);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean city = list.get(position);
		// Every city needs a non-null letter, because equals is called on it.
		String letter = city.getLetter();
		// The letter heads its group: shown when the city before has another letter.
		if (position == 0 || !letter.equals(list.get(position - 1).getLetter())) {
			// Example: letters A, A, B show a header at positions 0 and 2 only.
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			// GONE collapses the header's space. Both branches set visibility, so a recycled row
			// never keeps an old header.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(city.getName());
		return convertView;
	}

	class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
