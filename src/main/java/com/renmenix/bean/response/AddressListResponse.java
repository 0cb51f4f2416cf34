/*
 * Response subclass that carries an AddressListBean as data, through a plain getter and setter
 * that share the one field.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.AddressListBean;

public class AddressListResponse extends Response {

	private static final long serialVersionUID = 1L;
	private AddressListBean data;
	public AddressListBean getData() {
		return data;
	}
	public void setData(AddressListBean data) {
		this.data = data;
	}
}
