/*
 * Response subclass whose package-private data is the MessageListBean from this same package.
 */
package com.renmenix.bean.response;

public class MessageListResponse extends Response {

	private static final long serialVersionUID = 1L;
	MessageListBean   data;
	public MessageListBean getData() {
		return data;
	}
	public void setData(MessageListBean data) {
		this.data = data;
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
