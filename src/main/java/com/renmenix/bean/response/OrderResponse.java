/*
 * Response subclass that carries an OrderListBean in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.OrderListBean;

public class OrderResponse extends Response {

	private static final long serialVersionUID = 1L;
	private OrderListBean data;

	public OrderListBean getData() {
		return data;
	}

	public void setData(OrderListBean data) {
		this.data = data;
	}

	/**
	 * Builds text in the form OrderResponse [data=...] from the bean's toString, or null when data
	 * is unset.
	 */
	@Override
	public String toString() {
		return "OrderResponse [data=" + data + "]";
	}

	

}
