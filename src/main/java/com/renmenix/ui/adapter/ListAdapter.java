/*
 * Shows goods rows with a square image, name, brand and price, and opens the goods detail screen
 * when a row is tapped. setData replaces the whole list, which getCount and getView read directly,
 * so the list must be non-null before the adapter is drawn.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.GoodsBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.CakeDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<GoodsBean> mList = new ArrayList<GoodsBean>();
	/**
	 * Static, so every instance shares the value from the last constructor call: half of the
	 * screen width minus one horizontal margin, for example (1080 - 32) / 2 = 524 px.
	 */
	private static int width = 0;
	
	public ListAdapter(Context ctx) {
		mContext = ctx;
		width = (mContext.getResources().getDisplayMetrics().widthPixels
				- mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))/2;
	}

	/**
	 * Does not notify observers; callers need notifyDataSetChanged after it for the list to
	 * redraw.
	 */
	public void setData(List<GoodsBean> list) {
		mList = list;
	}

	public List<GoodsBean> getData() {
		return mList;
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
			convertView = View.inflate(mContext, R.layout.activity_list_item,
					null);
			ItemView itemView = new ItemView();
			itemView.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			// The image is sized once per inflated view, so recycled views keep the width set when
			// they were created.
			itemView.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,width));
			itemView.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			itemView.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			itemView.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(itemView);
		}
		ItemView item = (ItemView) convertView.getTag();
		final GoodsBean goodsBean = (GoodsBean) mList.get(position);

		LXImageLoader.displayImage(goodsBean.getImage(), item.imageView,
				LXImageLoader.getDisplayImageOptions(0));
		item.tv_1.setText(goodsBean.getGoods_name());
		item.tv_2.setText(goodsBean.getBrand_name());
		item.price.setText("￥" + goodsBean.getSales_price());
		
		// A new listener is set on every bind and captures this position's bean, so a recycled row
		// opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CakeDetailActivity.launch(mContext, goodsBean.getId(), false, true);
			}
		});
		
		
		return convertView;
	}

	static class ItemView {
		public View topPading;
		public ImageView imageView;
		public TextView tv_1;
		public TextView tv_2;
		public TextView price;
	}
}
