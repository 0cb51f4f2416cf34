package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;

import java.util.List;

/**
 * Grid of time ranges to pick from; the chosen one is highlighted.
 */
public class SelectTimeAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 means no time is selected.
	 */
	private int selectPosition = -1;

	public SelectTimeAdapter(List<String> list, Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_selecttime_item, null, false);
			holder = new ViewHolder();
			holder.layout_bg = convertView.findViewById(R.id.layout_bg);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(list.get(position));
		// Both branches set background and colour, so a recycled cell loses an old highlight.
		if (position == selectPosition) {
			holder.layout_bg.setBackgroundResource(R.drawable.time_selectedbg);
			holder.time.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.layout_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.time.setTextColor(context.getResources().getColor(R.color.gray_4F4F4F));
		}
		return convertView;
	}

	/**
	 * Only stores the index; the caller redraws with notifyDataSetChanged.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	class ViewHolder {
		View layout_bg;
		TextView time;
	}
}
