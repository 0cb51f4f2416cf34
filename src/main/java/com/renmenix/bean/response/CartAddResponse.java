/*
 * Response subclass that carries a CartAddBean in data, exposed through a plain getter and setter
 * pair.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CartAddBean;

/**
 * [添加到购物车.]
 * 
 */

public class CartAddResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CartAddBean data;

	public CartAddBean getData() {
		return data;
	}

	public void setData(CartAddBean data) {
		this.data = data;
	}

	
}
