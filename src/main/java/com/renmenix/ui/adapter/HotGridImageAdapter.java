/*
 * Binds BrandItem entries to item_gridview_image cells: the brand name goes into the text view,
 * and the logo value goes to LXImageLoader with the options from getDisplayImageOptions(0). A
 * ViewHolder kept in each cell's tag lets recycled cells reuse their image and text views. The
 * caller's list is used as given, so changes to it appear after notifyDataSetChanged.
 */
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
 * Grid of hot cake brands: logo with the brand name under it.
 */
public class HotGridImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<BrandItem> list;

	public HotGridImageAdapter(Context mContext, List<BrandItem> list) {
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
		// Layout lookups happen only for a newly inflated cell; recycled cells read them from the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_gridview_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.text = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrandItem brand = list.get(position);
		holder.text.setText(brand.getBrand_name());
		// The image is requested on every bind, recycled cells included, so each cell asks for its
		// current brand's logo.
		LXImageLoader.displayImage(brand.getLogo(), holder.image,
				LXImageLoader.getDisplayImageOptions(0));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView text;
	}
}
