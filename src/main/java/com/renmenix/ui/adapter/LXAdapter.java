/*
 * Base adapter that only stores one item-view click listener, which subclasses read back through
 * the getter.
 */
package com.renmenix.ui.adapter;

import android.widget.BaseAdapter;

/**
 * 允许设置监听器
 * 
 * @param <T>
 */
public abstract class LXAdapter<T> extends BaseAdapter {
	private OnItemViewClickListener<T> mOnItemViewClickListener;

	public void setOnItemViewClickListener(OnItemViewClickListener<T> l) {
		mOnItemViewClickListener = l;
	}

	public OnItemViewClickListener<T> getOnItemViewClickListener() {
		return mOnItemViewClickListener;
	}
}
