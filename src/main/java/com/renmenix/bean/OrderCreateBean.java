package com.renmenix.bean;

/**
 * Result of creating or paying an order. total_price is "0.00" when nothing is left to pay.
 */
public class OrderCreateBean {

	private String order_id;
	private String order_sn;
	private String total_price;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
