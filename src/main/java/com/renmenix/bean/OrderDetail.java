/*
 * Holds the full record of one order for its detail page: money, receiver, time stamps and the
 * coupons used, each with a plain getter and setter. The codes mix types: state, delivery_type and
 * is_comment are ints while is_speed is a String, so each kind needs its own comparison. Java
 * serialization can write an instance only if each element of coupon_list is serializable too.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The order of the order detail page. is_speed "1" tea, "2" cake; delivery_type 1 delivered,
 * 2 picked up; is_comment 2 not yet rated; remaining_date the seconds left to pay.
 */
public class OrderDetail implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not derive the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_sn;
	private int state;
	/**
	 * is_speed is text, so test it with equals("1") or equals("2"); the order list's OrderBean
	 * keeps the same code as an int.
	 */
	private String is_speed;
	private int delivery_type;
	/**
	 * Stays 0 until set, and 0 differs from 2, so an unset value does not read as not yet rated.
	 */
	private int is_comment;
	/**
	 * A long count of seconds; for example, 125 is 2 minutes 5 seconds. It stays 0 until set.
	 */
	private long remaining_date;
	/**
	 * pay_total_money is a double while freight, coupon_price and used_balance are text, so only
	 * pay_total_money can be used in arithmetic without parsing first.
	 */
	private double pay_total_money;
	private String freight;
	private String coupon_price;
	private String used_balance;
	/**
	 * The receiver fields are null until set, and nothing here checks the form of the mobile
	 * number.
	 */
	private String receiver_name;
	private String receiver_mobile;
	private String receiver_address;
	/**
	 * The dates are kept as the text they arrive in; nothing here parses or orders them, and a
	 * stage the order has not reached may stay null.
	 */
	private String send_date;
	private String order_remark;
	private String create_date;
	private String pay_date;
	private String confirm_date;
	private String delivery_date;
	private String finish_date;
	/**
	 * getCoupon_list returns this same list, so a caller's changes show here; it is null until
	 * set.
	 */
	private List<ActivityContentBean> coupon_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getIs_speed() {
		return is_speed;
	}

	public void setIs_speed(String is_speed) {
		this.is_speed = is_speed;
	}

	public int getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(int delivery_type) {
		this.delivery_type = delivery_type;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public long getRemaining_date() {
		return remaining_date;
	}

	public void setRemaining_date(long remaining_date) {
		this.remaining_date = remaining_date;
	}

	public double getPay_total_money() {
		return pay_total_money;
	}

	public void setPay_total_money(double pay_total_money) {
		this.pay_total_money = pay_total_money;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getUsed_balance() {
		return used_balance;
	}

	public void setUsed_balance(String used_balance) {
		this.used_balance = used_balance;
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

	public String getOrder_remark() {
		return order_remark;
	}

	public void setOrder_remark(String order_remark) {
		this.order_remark = order_remark;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getPay_date() {
		return pay_date;
	}

	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}

	public String getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(String confirm_date) {
		this.confirm_date = confirm_date;
	}

	public String getDelivery_date() {
		return delivery_date;
	}

	public void setDelivery_date(String delivery_date) {
		this.delivery_date = delivery_date;
	}

	public String getFinish_date() {
		return finish_date;
	}

	public void setFinish_date(String finish_date) {
		this.finish_date = finish_date;
	}

	public List<ActivityContentBean> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(List<ActivityContentBean> coupon_list) {
		this.coupon_list = coupon_list;
	}

}
