/*
 * Response subclass that carries a MessageCount in data; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.MessageCount;

public class MessageResponse extends Response {

	private static final long serialVersionUID = 1L;
	private MessageCount data;
	public MessageCount getData() {
		return data;
	}
	public void setData(MessageCount data) {
		this.data = data;
	}
	

}
