/*
 * Response subclass that carries a CheckAddressBean in data; the getter returns the stored
 * reference unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CheckAddressBean;

public class CheckAddressResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CheckAddressBean data;
	public CheckAddressBean getData() {
		return data;
	}
	public void setData(CheckAddressBean data) {
		this.data = data;
	}
}
