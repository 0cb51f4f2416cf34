package com.renmenix.bean.request;

/**
 * 登录 (/user_login); loginkey is the user name or mobile.
 */
public class LoginRequest extends Request {
	private String loginkey;
	private String password;

	public String getLoginkey() {
		return loginkey;
	}

	public void setLoginkey(String loginkey) {
		this.loginkey = loginkey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
