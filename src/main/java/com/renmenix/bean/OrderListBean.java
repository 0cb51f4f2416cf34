/*
 * Wraps one list of orders; the getter returns the same list reference it was given, or null until
 * set.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * A page of orders.
 */
public class OrderListBean {

	private List<OrderBean> order_list;

	public List<OrderBean> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(List<OrderBean> order_list) {
		this.order_list = order_list;
	}

}
