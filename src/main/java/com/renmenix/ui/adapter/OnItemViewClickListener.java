/*
 * Callback for a tapped list row, given its item, view and position.
 */
package com.renmenix.ui.adapter;

import android.view.View;

public interface OnItemViewClickListener<T> {

	/**
	 * 列表项点击动作
	 */
	public void onItemViewClick(T item, View convertView, int position);

}
