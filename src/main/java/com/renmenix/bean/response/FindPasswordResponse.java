package com.renmenix.bean.response;

/**
 * 找回密码 (/user_find_password); the new token comes on the response itself, not in data.
 */
public class FindPasswordResponse extends Response {

	private static final long serialVersionUID = 1L;
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
