/*
 * Carries mobile, password, checkno and channel as four Strings, each null until its setter is
 * called. checkno is the code that SendChecknoRequest asks for with checkno_type 1, and no field
 * is validated here.
 */
package com.renmenix.bean.request;

/**
 * 注册 (/user_register).
 */
public class RegisterRequest extends Request {
	private String mobile;
	private String password;
	private String checkno;
	private String channel;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCheckno() {
		return checkno;
	}

	public void setCheckno(String checkno) {
		this.checkno = checkno;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
