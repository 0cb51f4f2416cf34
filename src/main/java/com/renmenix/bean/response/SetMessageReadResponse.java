package com.renmenix.bean.response;

/**
 * 设置消息已读 (/user_message_read); adds no payload, only the members of Response are read.
 */
public class SetMessageReadResponse extends Response {

	private static final long serialVersionUID = 1L;
}
