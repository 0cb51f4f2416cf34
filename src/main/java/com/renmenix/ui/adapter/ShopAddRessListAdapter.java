/*
 * Binds SelectAddRessListBean entries to item_select_address_store rows, filling shop_name and
 * shop_address. A ViewHolder kept in each row's tag lets recycled rows reuse their two text views
 * without searching the layout again. Both views are set on every bind, so a recycled row never
 * keeps the previous shop's text.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.SelectAddRessListBean;

import java.util.List;

/**
 * Shops where a cake can be picked up: name and address of each.
 */
public class ShopAddRessListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelectAddRessListBean> list;

	public ShopAddRessListAdapter(Context mContext, List<SelectAddRessListBean> list) {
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
		// The position doubles as the id, so an id names a row slot rather than a particular shop.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_select_address_store, null);
			holder = new ViewHolder();
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SelectAddRessListBean shop = list.get(position);
		holder.shop_name.setText(shop.getShop_name());
		holder.shop_address.setText(shop.getShop_address());
		return convertView;
	}

	class ViewHolder {
		TextView shop_name;
		TextView shop_address;
	}
}
