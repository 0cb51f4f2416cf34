/*
 * Holds the id, serial number and total price returned when an order is created.
 */
package com.renmenix.bean;

/**
 * Result of creating an order. A total_price of 0 needs no payment.
 */
public class CreateOrderBean {

	private String order_id;
	private String order_sn;
	/**
	 * A double; the code tests for exactly 0 to skip payment, so any nonzero value, however small,
	 * still needs payment.
	 */
	private double total_price;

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

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

}
