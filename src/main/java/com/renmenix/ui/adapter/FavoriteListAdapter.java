/*
 * Shows favorited goods as rows with image, name, brand and price, plus a check box that appears
 * only while the adapter is in edit mode. Edit mode is set through setState. Each bind installs a
 * fresh check listener that writes the box state into the GoodsBean. The checked flags therefore
 * live in the beans of the shared list and survive row recycling.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.GoodsBean;
import com.renmenix.image.LXImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsBean> mList;
	/**
	 * Edit mode flag; it is read only in getView, so a change made through setState shows when
	 * rows are next bound.
	 */
	private boolean canEditiable;

	public FavoriteListAdapter(Context context, List<GoodsBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GoodsBean getItem(int position) {
		return mList.get(position);// 绑定对应数据
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.view_favorite_list_item, null);
			itemView = new ItemView(convertView);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		final GoodsBean goodsBean = mList.get(position);
		final ItemView itemHolder = itemView;
		if (canEditiable) {
			itemView.isChecked.setVisibility(View.VISIBLE);
		} else {
			itemView.isChecked.setVisibility(View.GONE);
		}

		// The new listener is attached before the setChecked call below, so that call reports to
		// the listener for this row's bean. In the reverse order, a recycled row's old listener
		// would copy this bean's state into the bean it showed before.
		itemView.isChecked
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						itemHolder.isChecked.setChecked(isChecked);
						goodsBean.setChecked(isChecked);
					}
				});
		itemView.isChecked.setChecked(goodsBean.isChecked());
		itemView.nameTv.setText(goodsBean.getGoods_name());
		itemView.brandTv.setText(goodsBean.getBrand_name());
		// Only state 1 shows the price, with a darker name color. Other states hide the price with
		// INVISIBLE, which keeps its space so row height stays the same.
		if (goodsBean.getState() == 1) {
			itemView.priceTv.setVisibility(View.VISIBLE);
			itemView.priceTv.setText("￥" + goodsBean.getSales_price());
			itemView.nameTv.setTextColor(Color.parseColor("#4F4F4F"));
		} else {
			itemView.priceTv.setVisibility(View.INVISIBLE);
			itemView.nameTv.setTextColor(Color.parseColor("#5E5E5E"));
		}

		ImageLoader.getInstance().displayImage(goodsBean.getImage(),
				itemView.imageView,
				LXImageLoader.getDisplayImageOptions(0));
		return convertView;
	}

	class ItemView {
		public ImageView imageView;
		public TextView nameTv;
		public TextView brandTv;
		public TextView priceTv;
		public CheckBox isChecked;

		public ItemView(View view) {
			imageView = (ImageView) view.findViewById(R.id.imageView);
			nameTv = (TextView) view.findViewById(R.id.nameTv);
			brandTv = (TextView) view.findViewById(R.id.brandTv);
			priceTv = (TextView) view.findViewById(R.id.priceTv);
			isChecked = (CheckBox) view.findViewById(R.id.state);
		}
	}

	public void setState(boolean canEditiable) {
		this.canEditiable = canEditiable;
	}

}
