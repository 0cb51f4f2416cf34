package com.renmenix.bean.response;

import java.io.Serializable;

/**
 * 公共返回: code 0 is success, 1 an error whose text is in error, -1 not logged in. Subclasses add
 * their payload, mostly as data.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private String error;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
