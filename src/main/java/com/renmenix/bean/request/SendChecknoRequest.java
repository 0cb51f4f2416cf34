/*
 * Holds the mobile the code goes to and checkno_type as an int; an unset type stays 0, which is
 * none of the three kinds listed.
 */
package com.renmenix.bean.request;

/**
 * 发送验证码 (/user_send_checkno); checkno_type 1 register, 2 find password, 3 bind phone.
 */
public class SendChecknoRequest extends Request {
	private String mobile;
	private int checkno_type;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getCheckno_type() {
		return checkno_type;
	}

	public void setCheckno_type(int checkno_type) {
		this.checkno_type = checkno_type;
	}

}
