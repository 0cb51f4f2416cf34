package com.renmenix.bean.response;

/**
 * 删除消息 (/user_message_del); adds no payload, only the members of Response are read.
 */
public class DelMessageResponse extends Response {

	private static final long serialVersionUID = 1L;
}
