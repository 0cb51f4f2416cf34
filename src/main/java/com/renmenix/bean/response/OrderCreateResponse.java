/*
 * Response subclass that carries an OrderCreateBean in data; the getter returns the stored
 * reference unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.OrderCreateBean;

public class OrderCreateResponse extends Response {

	private static final long serialVersionUID = 1L;
	private OrderCreateBean data;

	public OrderCreateBean getData() {
		return data;
	}

	public void setData(OrderCreateBean data) {
		this.data = data;
	}

	
}
