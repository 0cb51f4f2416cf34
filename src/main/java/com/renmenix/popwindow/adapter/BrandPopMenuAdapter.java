package com.renmenix.popwindow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.GoodCatBean;

import java.util.List;

/**
 * Rows of a shop's goods category popup; the pressed row is green.
 */
public class BrandPopMenuAdapter extends BaseAdapter {

	private List<GoodCatBean> list;
	private Context mContext;
	/**
	 * Position of the pressed row; the first row ("全部") to begin with.
	 */
	private int pressPostion = 0;

	public BrandPopMenuAdapter(List<GoodCatBean> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	/**
	 * Highlights the row at position and redraws the list.
	 */
	public void setPressPostion(int position) {
		this.pressPostion = position;
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.l_adapter_poplist, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(list.get(position).getCat_name());
		tv.setTextColor(mContext.getResources().getColor(
				position == pressPostion ? R.color.green : R.color.gray_4F4F4F));
		return convertView;
	}
}
