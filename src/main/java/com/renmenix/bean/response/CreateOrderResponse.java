package com.renmenix.bean.response;

import com.renmenix.bean.CreateOrderBean;

/**
 * 生成订单 (/pm/order_create, /order_create); data is null until set.
 */
public class CreateOrderResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CreateOrderBean data;

	public CreateOrderBean getData() {
		return data;
	}

	public void setData(CreateOrderBean data) {
		this.data = data;
	}
}
