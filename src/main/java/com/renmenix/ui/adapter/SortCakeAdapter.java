package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.image.LXImageLoader;

import java.util.List;

/**
 * Cake brands sorted by letter, each with its logo. The first brand of each letter shows the
 * letter above it.
 */
public class SortCakeAdapter extends BaseAdapter {

	private Context mContext;
	private List<BrandItem> list;

	public SortCakeAdapter(Context mContext, List<BrandItem> list) {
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.brand_item, null);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.logo = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.brand_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrandItem brand = list.get(position);
		// The letter heads its group: shown at the first brand with that letter.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(brand.getLetter());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(brand.getBrand_name());
		LXImageLoader.displayImage(brand.getLogo(), holder.logo,
				LXImageLoader.getDisplayImageOptions(0));
		return convertView;
	}

	/**
	 * The letter of a brand, as a char value.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getLetter().charAt(0);
	}

	/**
	 * Position of the first brand whose letter is the given char, or -1 when no brand has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letter = list.get(i).getLetter();
			if (letter.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView catalog;
		ImageView logo;
		TextView name;
	}
}
