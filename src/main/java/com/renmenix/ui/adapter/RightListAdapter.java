/*
 * Binds a list of CatBean items to single-text rows and highlights one chosen row. setSelectedItem
 * stores the index and redraws the list, and getView paints that row gray and every other row
 * white.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.CatBean;

import java.util.List;

public class RightListAdapter extends LXAdapter<CatBean>{
	private Context mContext;
	private List<CatBean> mList;

	/**记录当前选中的position*/
	private int selected = -1;
	
	public RightListAdapter(Context mContext, List<CatBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
			// Inflating with no parent drops the layout root's own size, so the 50 dp row height
			// is set here in code.
			convertView = View.inflate(mContext, R.layout.view_filtecate_item_right, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) AbViewUtil.dip2px(mContext, 50));
			convertView.setLayoutParams(lp);
		}
		// The layout's root must be a TextView, because the row view itself is cast and used as
		// the label.
		TextView tv = (TextView) convertView;
		tv.setText(mList.get(position).getCategory_name());
		// The tag holds the bound CatBean and is replaced on every bind, because rows are reused.
		convertView.setTag(mList.get(position));
		
		if (selected == position) {
			// 刷新当前处于选中状态的分类列表item背景色
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_E8E8E8));
		} else {
			// 处于非选中状态的分类列表item背景色为白色
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}
	
	public void setSelectedItem(int selected) {
		this.selected = selected;
		// Redraws every row so the old highlight turns white and the new one gray; -1 highlights
		// none.
		notifyDataSetChanged();
	}

	public int getSelected() {
		return selected;
	}

}
