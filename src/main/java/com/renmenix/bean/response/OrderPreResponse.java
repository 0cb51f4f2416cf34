/*
 * Response subclass that carries an OrderPreBean in data, exposed through a plain getter and
 * setter pair.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.OrderPreBean;

/**
 * [预览订单.]
 * 
 */

public class OrderPreResponse extends Response {

	private static final long serialVersionUID = 1L;
	private OrderPreBean data;

	public OrderPreBean getData() {
		return data;
	}

	public void setData(OrderPreBean data) {
		this.data = data;
	}


	
}
