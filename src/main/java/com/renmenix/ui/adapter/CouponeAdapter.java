/*
 * Binds a list of CouponBean objects to rows inflated from view_coupone_list_item, reusing each
 * row's ItemView holder kept in the view tag. For every row, getView first fills the texts and
 * icon through setData, then paints the left block through setBgColor. setBgColor uses grey for
 * one coupon state and otherwise cycles through four fixed colors by position. The adapter reads
 * the list it was given directly, so changes to that list show once the list view rebinds its
 * rows.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CouponBean;
import com.renmenix.util.StringUtils;

import java.util.List;

public class CouponeAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Palette cycled by row position in setBgColor; its length of four matches the modulo used
	 * there.
	 */
	private final int[] colors = { Color.parseColor("#f26687"),
			Color.parseColor("#ffc12c"), Color.parseColor("#a3d736"),
			Color.parseColor("#55c4f0") };

	private List<CouponBean> mList;

	public CouponeAdapter(Context context, List<CouponBean> list) {
		this.context = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CouponBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created once per inflated row and kept in the tag, so recycled rows skip
		// the findViewById lookups.
		ItemView itemView = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_coupone_list_item,
					null);
			itemView = new ItemView(convertView);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		itemView.setData(mList.get(position));
		itemView.setBgColor(mList.get(position), position);
		return convertView;
	}

	class ItemView {
		public RelativeLayout leftLayout;
		public TextView price;
		public TextView name;
		public TextView validTime;
		public TextView sn;
		public TextView fullMoney;
		public ImageView imageIv;
		public TextView minCostTv;

		public ItemView(View view) {
			leftLayout = (RelativeLayout) view.findViewById(R.id.leftLayout);
			price = (TextView) view.findViewById(R.id.price);
			name = (TextView) view.findViewById(R.id.name);
			validTime = (TextView) view.findViewById(R.id.validTime);
			sn = (TextView) view.findViewById(R.id.sn);
			fullMoney = (TextView) view.findViewById(R.id.fullMoney);
			imageIv = (ImageView) view.findViewById(R.id.image);
			minCostTv = (TextView) view.findViewById(R.id.min_cost);
		}

		public void setData(CouponBean couponeBean) {
			price.setText(couponeBean.getCoupon_price());
			validTime.setText("使用期限\n"
					+ getValidTime(couponeBean.getValid_start()) + "\n"
					+ getValidTime(couponeBean.getValid_end()));
			sn.setText("券码:" + couponeBean.getCoupon_sn());
			String money = couponeBean.getFull_money();
			// Exact string comparison: a full_money of "0.00" shows the no-minimum text, while
			// "50.00" shows a minimum spend of ￥50.00. An is_freight of 1 appends the
			// free-shipping label in both branches.
			if (money.equals("0.00")) {
				if (couponeBean.getIs_freight() == 1) {
					fullMoney
							.setText(("无最低消费限制" + "  " + "免邮"));
				} else {
					fullMoney.setText("无最低消费限制");
				}
			} else {
				if (couponeBean.getIs_freight() == 1) {
					fullMoney.setText("最低消费￥" + money + "  " + "免邮");
				} else {
					fullMoney.setText("最低消费￥" + money);
				}
			}

			int isSpeed = couponeBean.getIs_speed();
			// Only is_speed values 1 and 2 set the icon and the prefixed name, with an
			// afternoon-tea prefix for 1 and a cake prefix for 2.
			if (isSpeed == 1) {
				imageIv.setImageResource(R.drawable.icon_coupon_tea);
				name.setText("下午茶[" + couponeBean.getCoupon_name() + "]");
			} else if (isSpeed == 2) {
				imageIv.setImageResource(R.drawable.icon_coupon_cake);
				name.setText("蛋糕[" + couponeBean.getCoupon_name() + "]");
			}
		}

		// Keeps only the date part before the first space
		private String getValidTime(String validTime) {
			String validtimeFormat = "";
			if (!StringUtils.isEmpty(validTime)) {
				// Trimming before the search keeps leading spaces from making indexOf return 0,
				// which would yield an empty date.
				validTime = validTime.trim();
				int end = validTime.indexOf(" ");
				validtimeFormat = validTime.substring(0, end);
			}

			return validtimeFormat;
		}

		public void setBgColor(CouponBean couponeBean, int position) {
			if (couponeBean.getState() == 4) {
				leftLayout.setBackgroundColor(Color.parseColor("#B7B7B7"));
			} else {
				// Rows are colored in a repeating cycle: position 5 gives 5 % 4 = 1 and the second
				// color. A state of 4 overrides this with grey at any position.
				int num = position % 4;
				leftLayout.setBackgroundColor(colors[num]);
			}
		}

	}
}
