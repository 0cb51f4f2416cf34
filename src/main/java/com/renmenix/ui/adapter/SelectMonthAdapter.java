/*
 * Lays out calendar cells from SelectTimeBean items, where only type 1 beans are real days. Those
 * cells are clickable and show their day number, and on the first of a month they show a month
 * label instead of the plain cell. Beans of any other type render as blank cells. One position can
 * be marked as selected, and its cell draws a date background.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.SelectTimeBean;

import java.util.List;

public class SelectMonthAdapter extends BaseAdapter {

	private List<SelectTimeBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 marks no position, so no cell draws the selected background.
	 */
	private int selectPosition = -1;

	public SelectMonthAdapter(List<SelectTimeBean> list,
			Context context) {
		super();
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

	/**
	 * 只有月数据条目可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// Rows of any other type report disabled, so the list ignores taps on them.
		if (((SelectTimeBean) this.getItem(position)).getType() == 1) {
			return super.isEnabled(position);
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_selectmonth_item,
					null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SelectTimeBean bean = list.get(position);
		// 月数据
		if (bean.getType() == 1) {
			// Both day views get the same number, e.g. day 7 shows "7" in each, so the cell reads
			// the same whichever of the two layouts is visible.
			holder.day_n.setText("" + bean.getDay());
			holder.day_f.setText("" + bean.getDay());
			// The month gets a 月 suffix, e.g. month 3 gives "3月".
			holder.firstday.setText(bean.getMonth() + "月");
			// 选中状态
			if (position == selectPosition) {
				holder.selectimage_n.setBackgroundResource(R.drawable.bg_date);
				holder.selectimage_f.setBackgroundResource(R.drawable.bg_date);
			} else {
				// Resource id 0 clears the background, which a reused view may still carry from an
				// earlier selected cell.
				holder.selectimage_n.setBackgroundResource(0);
				holder.selectimage_f.setBackgroundResource(0);
			}
			// 特殊显示，如果是一号：显示月
			if (bean.isFirst()) {
				holder.firstlayout.setVisibility(View.VISIBLE);
				holder.normallayout.setVisibility(View.GONE);
			} else {
				// INVISIBLE still reserves the first-day layout's space, unlike GONE.
				holder.firstlayout.setVisibility(View.INVISIBLE);
				holder.normallayout.setVisibility(View.VISIBLE);
			}
		} 
		// 非月数据，隐藏该条目
		else {
			// Both layouts are hidden, leaving an empty cell; the first-day layout stays
			// INVISIBLE, so it still takes up space.
			holder.firstlayout.setVisibility(View.INVISIBLE);
			holder.normallayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		// Only stores the index; cells pick it up the next time getView binds them.
		this.selectPosition = selectPosition;
	}
	class ViewHolder {
		// 选中状态
		ImageView selectimage_n;
		ImageView selectimage_f;
		// 日数字
		TextView day_n;
		TextView day_f;
		// 月显示
		TextView firstday;
		RelativeLayout firstlayout;
		RelativeLayout normallayout;

		public ViewHolder(View convertView) {
			selectimage_n = (ImageView) convertView
					.findViewById(R.id.selectimage_n);
			selectimage_f = (ImageView) convertView
					.findViewById(R.id.selectimage_f);
			day_n = (TextView) convertView.findViewById(R.id.day_n);
			day_f = (TextView) convertView.findViewById(R.id.day_f);
			firstday = (TextView) convertView.findViewById(R.id.month_f);
			firstlayout = (RelativeLayout) convertView
					.findViewById(R.id.firstlayout);
			normallayout = (RelativeLayout) convertView
					.findViewById(R.id.normallayout);
		}
	}

}
