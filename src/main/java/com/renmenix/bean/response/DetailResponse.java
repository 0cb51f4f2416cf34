/*
 * Response subclass that carries a DetailBean in data; the accessors share that single field.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.DetailBean;

public class DetailResponse extends Response {

	private static final long serialVersionUID = 1L;
	private DetailBean data;

	public DetailBean getData() {
		return data;
	}

	public void setData(DetailBean data) {
		this.data = data;
	}
}
