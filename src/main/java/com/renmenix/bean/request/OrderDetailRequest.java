/*
 * Holds the order id whose details are asked for, null until set.
 */
package com.renmenix.bean.request;

/**
 * 订单详情 (/user_order_detail).
 */
public class OrderDetailRequest extends Request {
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
