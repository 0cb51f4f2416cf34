/*
 * Lists timed discount goods: each row shows image, brand, name, discounted price, crossed-out
 * market price, stock left and a TimeView fed with the discount start and end. The buy button is
 * shown or hidden from the state LXDateUtil.getState computes from those same dates. A tap builds
 * a one-item goods JSON array and opens GenerateOrderActivity with it. Rows are inflated from
 * item_discountview and reuse a ViewHolder kept in the view tag.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmenix.R;
import com.renmenix.bean.DiscountBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.GenerateOrderActivity;
import com.renmenix.util.LXDateUtil;
import com.renmenix.util.ManagerLog;
import com.renmenix.view.LineThroughTextView;
import com.renmenix.view.TimeView;

import java.util.List;

/**
 * 今日抢购的adpter
 */
public class FlashAdapter extends BaseAdapter {

	private List<DiscountBean> list;
	private Context context;
	private LayoutInflater inflater;

	public FlashAdapter(List<DiscountBean> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	class ViewHolder {
		TextView titleTv;
		TimeView timeView;
		ImageView image;
		TextView brandNameTv;
		TextView goodsNameTv;
		TextView discountedTv;
		LineThroughTextView normalTv;
		TextView stockTv;
		Button immediateBtn;

		public ViewHolder(View view) {
			titleTv = (TextView) view.findViewById(R.id.titleTv);
			timeView = (TimeView) view.findViewById(R.id.qgTimeTv_1);
			image = (ImageView) view.findViewById(R.id.sgImg);
			brandNameTv = (TextView) view.findViewById(R.id.brand_name);
			goodsNameTv = (TextView) view.findViewById(R.id.goods_name);
			discountedTv = (TextView) view.findViewById(R.id.discount_price);
			normalTv = (LineThroughTextView) view.findViewById(R.id.normal_price);
			stockTv = (TextView) view.findViewById(R.id.stock_number);
			immediateBtn = (Button) view.findViewById(R.id.immediate_buy);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Passing a null root with attachToRoot false returns the row unattached, so the list
			// view can add it itself.
			convertView = inflater.inflate(R.layout.item_discountview, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DiscountBean bean = list.get(position);

		LXImageLoader.displayImage(bean.getImage(), viewHolder.image,
				LXImageLoader.getDisplayImageOptions(0));
		viewHolder.brandNameTv.setText(bean.getBrand_name());
		viewHolder.goodsNameTv.setText(bean.getGoods_name());
		viewHolder.discountedTv.setText("￥" + bean.getSales_price());
		viewHolder.normalTv.setText("￥" + bean.getMarket_price());
		viewHolder.stockTv.setText("还剩" + bean.getStock_number() + "个");
		viewHolder.timeView.setTime(bean.getDiscuont_date_start(),
				bean.getDiscuont_date_end(),viewHolder.titleTv);
		ManagerLog.d("time==>" + bean.getDiscuont_date_start());
		ManagerLog.d("time1==>" + bean.getDiscuont_date_end());
		int state = LXDateUtil.getState(bean.getDiscuont_date_start(), bean.getDiscuont_date_end());
		// A getState result of 0 or 2 hides the button with GONE; any other value shows it.
		if (state == 0 || state ==2) {
			viewHolder.immediateBtn.setVisibility(View.GONE);
		} else {
			viewHolder.immediateBtn.setVisibility(View.VISIBLE);
		}
		// The click listener is replaced on every bind so it captures the bean at the current
		// position. Otherwise a recycled row would order the goods it showed before.
		viewHolder.immediateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JsonArray jsonArray = new JsonArray();
				JsonObject jsonObject = new JsonObject();
				// For a size_id of 12 the payload becomes [{"size_id":12,"goods_number":1}],
				// always a single entry with quantity 1.
				jsonObject.addProperty("size_id", Integer.valueOf(bean.getSize_id()));
				jsonObject.addProperty("goods_number", 1);
				jsonArray.add(jsonObject);
				String json_goods_size = jsonArray.toString();

				GenerateOrderActivity.launch(context, json_goods_size, null);
			}
		});
		return convertView;
	}

}
