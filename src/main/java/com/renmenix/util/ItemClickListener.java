/*
 * Callback handed the MessageListItem reported as selected.
 */
package com.renmenix.util;

import com.renmenix.bean.MessageListItem;

/**
 * item接口
 * 
 * 
 */
public interface ItemClickListener {
	public void itemSelected(MessageListItem item);
}
