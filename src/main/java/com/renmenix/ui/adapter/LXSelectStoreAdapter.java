package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.DistrictListBean;

import java.util.List;

/**
 * Districts in the store filter popup: name and number of shops; the chosen district is green.
 */
public class LXSelectStoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<DistrictListBean> list;
	/**
	 * district_id of the chosen district; no district has -1.
	 */
	private int pressPostion = -1;

	public LXSelectStoreAdapter(Context mContext, List<DistrictListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * @param districtId district_id of the district to highlight (not a list position)
	 */
	public void setPressPostion(int districtId) {
		this.pressPostion = districtId;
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
		TextView tvCount = (TextView) convertView.findViewById(R.id.tv_count);
		DistrictListBean bean = list.get(position);
		tv.setText(bean.getRegion_name());
		tvCount.setText(String.valueOf(bean.getCnt()));
		int color = bean.getDistrict_id() == pressPostion ? R.color.green : R.color.gray_4F4F4F;
		tv.setTextColor(mContext.getResources().getColor(color));
		tvCount.setTextColor(mContext.getResources().getColor(color));
		return convertView;
	}
}
