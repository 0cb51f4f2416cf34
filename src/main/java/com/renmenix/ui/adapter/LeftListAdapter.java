/*
 * Renders a category list where at most one row is highlighted. getView inflates a row with a
 * fixed 80-unit height from AbViewUtil.dip2px, shows the bean's name, and colors the background,
 * text and arrow by comparing the row position with selected. setSelectedItem stores the index and
 * redraws the list, and getSelected reports it.
 */
package com.renmenix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.CatFilteBean;

import java.util.List;

public class LeftListAdapter extends LXAdapter<CatFilteBean> {

	private Context mContext;
	private List<CatFilteBean> mList;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedItem is called.
	 */
	private int selected = -1;

	public LeftListAdapter(Context context, List<CatFilteBean> list) {
		this.mContext = context;
		this.mList = list;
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

	@SuppressWarnings("deprecation") @SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.view_filtecate_item_left, null);
			// AbsListView params are used because the row's parent is the list; they are set only
			// when a row is first inflated.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) AbViewUtil.dip2px(
							mContext, 80));
			convertView.setLayoutParams(params);
		}
		// The tag is the row's bean, reset on every bind so a recycled row carries its current
		// item.
		convertView.setTag(mList.get(position));
		TextView textView = (TextView) convertView.findViewById(R.id.Tv);
		textView.setText(mList.get(position).getName());

		// Both branches set all three styles, so a recycled row never keeps a previous highlight.
		if (selected == position) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			((TextView) convertView.findViewById(R.id.Tv))
			.setTextColor(mContext.getResources().getColor(R.color.green));
			
			((ImageView) convertView.findViewById(R.id.arrow))
			.setBackgroundResource(R.drawable.btn_rightarrow_s);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_F5F5F5));
			((TextView) convertView.findViewById(R.id.Tv))
			.setTextColor(mContext.getResources().getColor(R.color.gray_4F4F4F));
			
			((ImageView) convertView.findViewById(R.id.arrow))
			.setBackgroundResource(R.drawable.btn_rightarrow_n);
		}

		return convertView;
	}

	public void setSelectedItem(int select) {
		selected = select;
		notifyDataSetChanged();
	}

	public int getSelected() {
		return selected;
	}

}
