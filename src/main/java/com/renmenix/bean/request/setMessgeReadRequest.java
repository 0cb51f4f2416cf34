/*
 * One message id, null until set, serves both marking read and deleting.
 */
package com.renmenix.bean.request;

/**
 * 消息已读与删除 (/user_message_read, /user_message_del).
 */
public class setMessgeReadRequest extends Request {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
