/*
 * Carries a cart id, a size id with a goods number, a speed flag, receiver details, send date,
 * coupon, balance and payment source for creating an order. With no toString of its own, printing
 * it shows only the base token, ver and city_id.
 */
package com.renmenix.bean.request;

public class OrderCreateRequest extends Request {

	private String cart_id;

	/**
	 * Size id and goods number are ints that read 0 until set, unlike the String size_id and
	 * goods_number in CartAddRequest.
	 */
	private int size_id;
	private int goods_number;

	private int is_speed;
	private String receiver_name;
	private String receiver_mobile;
	private String receiver_address;
	private String send_date;
	private String coupon_id;
	/**
	 * The balance is kept as a String, whereas CreateOrderRequest holds used_balance as a double.
	 */
	private String used_balance;
	private int pay_source;
	public int getSize_id() {
		return size_id;
	}
	public void setSize_id(int size_id) {
		this.size_id = size_id;
	}
	public int getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}
	public String getCart_id() {
		return cart_id;
	}
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	public String getReceiver_name() {
		return receiver_name;
	}
	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}
	public String getReceiver_mobile() {
		return receiver_mobile;
	}
	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}
	public String getReceiver_address() {
		return receiver_address;
	}
	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}
	public String getSend_date() {
		return send_date;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	public int getIs_speed() {
		return is_speed;
	}
	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public String getUsed_balance() {
		return used_balance;
	}
	public void setUsed_balance(String used_balance) {
		this.used_balance = used_balance;
	}
	public int getPay_source() {
		return pay_source;
	}
	public void setPay_source(int pay_source) {
		this.pay_source = pay_source;
	}

}
