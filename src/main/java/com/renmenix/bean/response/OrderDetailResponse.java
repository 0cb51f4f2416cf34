/*
 * Response subclass whose data is typed OrderTotalBean; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.OrderTotalBean;

public class OrderDetailResponse extends Response {

	private static final long serialVersionUID = 1L;
	private OrderTotalBean data;

	public OrderTotalBean getData() {
		return data;
	}

	public void setData(OrderTotalBean data) {
		this.data = data;
	}
	
}
