/*
 * Response subclass that carries a HomeBean in data; the accessors share that single field.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.HomeBean;

public class HomeResponse extends Response {

	private static final long serialVersionUID = 1L;
	private HomeBean data;

	public HomeBean getData() {
		return data;
	}

	public void setData(HomeBean data) {
		this.data = data;
	}

	

}
