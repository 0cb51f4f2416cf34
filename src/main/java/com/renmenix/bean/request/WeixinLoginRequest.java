package com.renmenix.bean.request;

/**
 * 微信登录 (/oauth/weixin/callback) with the authorisation code.
 */
public class WeixinLoginRequest extends Request {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
