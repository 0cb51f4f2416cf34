/*
 * Carries mobile, checkno and password as plain Strings; nothing here hashes or checks them, and
 * each stays null until its setter is called.
 */
package com.renmenix.bean.request;

/**
 * 找回密码 (/user_find_password).
 */
public class FindPasswordRequest extends Request {
	private String mobile;
	private String checkno;
	private String password;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
