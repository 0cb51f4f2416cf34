/*
 * Pairs the invite code with a device_number String; both start null, and neither setter trims or
 * validates what it receives.
 */
package com.renmenix.bean.request;

/**
 * 上传邀请码 (/user_invite_bind).
 */
public class InviteCodeRequest extends Request {
	private String invite_code;
	private String device_number;

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

}
