/*
 * Response subclass that carries a RegisterBean in data; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.RegisterBean;

public class RegisterResponse extends Response {

	private static final long serialVersionUID = 1L;
	private RegisterBean data;

	public RegisterBean getData() {
		return data;
	}

	public void setData(RegisterBean data) {
		this.data = data;
	}

}
