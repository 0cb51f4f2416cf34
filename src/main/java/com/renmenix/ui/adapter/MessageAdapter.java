/*
 * Lists messages with time, title, content, an unread marker and a selection indicator for edit
 * mode. The list passed in is held by reference, so outside changes show after the adapter is
 * notified. setState switches edit mode, which shows or hides the indicator when each row is next
 * bound.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.MessageListItem;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MessageListItem> list;
	private Context context;
	private boolean canEditiable;

	public MessageAdapter(List<MessageListItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Does not refresh the list; callers notify the adapter for rows already on screen to change.
	 */
	public void setState(boolean canEditiable) {
		this.canEditiable = canEditiable;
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
		final ViewHolder holdview;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message, null);
			holdview = new ViewHolder();
			holdview.time = (TextView) convertView.findViewById(R.id.msg_time);
			holdview.msgType = (TextView) convertView
					.findViewById(R.id.msg_type);
			holdview.msgContent = (TextView) convertView
					.findViewById(R.id.msg_content);
			holdview.msgNew = (TextView) convertView.findViewById(R.id.msg_new);
			holdview.img_item_select = (ImageView) convertView
					.findViewById(R.id.img_item_select);
			convertView.setTag(holdview);
		} else {
			holdview = (ViewHolder) convertView.getTag();
		}
		MessageListItem msgBean = list.get(position);
		holdview.time.setText(msgBean.getCreate_date());
		holdview.msgType.setText(msgBean.getMessage_title());
		holdview.msgContent.setText(msgBean.getMessage_content());
		// state must be an integer string. 2 shows the unread marker, and 1 hides it while keeping
		// its space (INVISIBLE). Other values keep the recycled row's visibility.
		int isNew = Integer.valueOf(msgBean.getState());

		if (isNew == 2) {
			holdview.msgNew.setVisibility(View.VISIBLE);
		} else if (isNew == 1) {
			holdview.msgNew.setVisibility(View.INVISIBLE);
		}

		if (canEditiable) {
			holdview.img_item_select.setVisibility(View.VISIBLE);
		} else {
			holdview.img_item_select.setVisibility(View.GONE);
		}

		// Selection comes from each bean, so marks survive view recycling; setSelected lets a
		// state-list drawable show the mark.
		holdview.img_item_select.setSelected(msgBean.isSelected());
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView msgType;
		ImageView subbfix;
		TextView msgContent;
		TextView msgNew;
		ImageView img_item_select;
	}
}
