/*
 * Response subclass that carries a CartListBean in data, exposed through a plain getter and setter
 * pair.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CartListBean;

/**
 * [购物车 .]
 * 
 */

public class CartListResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CartListBean data;

	public CartListBean getData() {
		return data;
	}

	public void setData(CartListBean data) {
		this.data = data;
	}

	
}
