/*
 * Serializable holder of a package-private message_list of MessageListItem, used as the data
 * payload of MessageListResponse.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.MessageListItem;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	List<MessageListItem> message_list;
	public List<MessageListItem> getMessage_list() {
		return message_list;
	}
	public void setMessage_list(List<MessageListItem> message_list) {
		this.message_list = message_list;
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
