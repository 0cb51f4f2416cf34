package com.renmenix.bean.response;

/**
 * 上传邀请码 (/user_invite_bind); adds no payload, only the members of Response are read.
 */
public class InviteCodeResponse extends Response {

	private static final long serialVersionUID = 1L;
}
