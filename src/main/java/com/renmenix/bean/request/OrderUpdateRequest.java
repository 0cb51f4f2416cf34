/*
 * Holds order_id and state as Strings, both null until set; unlike AddAddressRequest, state here
 * is text, not an int.
 */
package com.renmenix.bean.request;

/**
 * 更新订单状态 (/order_update); state is a string such as "8".
 */
public class OrderUpdateRequest extends Request {
	private String order_id;
	private String state;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
