package com.renmenix.bean;

/**
 * Result of a login or registration: the user's token.
 */
public class RegisterBean {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
