/*
 * Response subclass that carries an OrderPreviewBean in data; the getter returns the stored
 * reference unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.OrderPreviewBean;

public class OrderPreviewResponse extends Response {
	private static final long serialVersionUID = 1L;
	private OrderPreviewBean data;
	public OrderPreviewBean getData() {
		return data;
	}
	public void setData(OrderPreviewBean data) {
		this.data = data;
	}
}
