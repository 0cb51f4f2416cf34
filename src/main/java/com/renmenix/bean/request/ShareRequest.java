/*
 * Holds only the id of the shared order, null until setOrder_id is called.
 */
package com.renmenix.bean.request;

/**
 * 分享订单返券 (/user_order_share).
 */
public class ShareRequest extends Request {
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
