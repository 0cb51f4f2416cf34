/*
 * Carries an order id and a payment source for confirming an order; pay_source is a String here,
 * while the order creation requests hold it as an int.
 */
package com.renmenix.bean.request;

/**
 * 
 *订单确认
 *
 * @Package com.renmenix.bean.request
 * @ClassName: OrderEnsureRequest
 *
 */
public class OrderEnsureRequest extends Request{

	private String order_id;
	private String pay_source;

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getPay_source() {
		return pay_source;
	}
	public void setPay_source(String pay_source) {
		this.pay_source = pay_source;
	}

}
