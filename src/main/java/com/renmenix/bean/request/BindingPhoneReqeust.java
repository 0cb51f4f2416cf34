/*
 * Carries the mobile number and the checkno code as two String fields, both null until their
 * setters are called.
 */
package com.renmenix.bean.request;

/**
 * 绑定手机号 (/user_bind_mobile).
 */
public class BindingPhoneReqeust extends Request {
	private String mobile;
	private String checkno;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCheckno() {
		return checkno;
	}

	public void setCheckno(String checkno) {
		this.checkno = checkno;
	}

}
