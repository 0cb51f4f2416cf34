package com.renmenix.bean.request;

/**
 * 购物车预览订单 (/order_pre); also deletes a cart row (/cart_del).
 */
public class OrderPreRequest extends Request {
	private String cart_id;

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

}
