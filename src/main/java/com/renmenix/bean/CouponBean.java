/*
 * Serializable holder for one user coupon: name, price, serial, minimum spend, validity window,
 * and freight, kind and state flags.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One coupon of the user. is_speed 1 tea, 2 cake; state 2, 3, 4 as the coupon page tells them apart;
 * is_freight 1 frees the freight. Dates are "yyyy-MM-dd HH:mm:ss", full_money "0.00" for no minimum.
 */
public class CouponBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String coupon_name;
	private String coupon_price;
	private String coupon_sn;
	/**
	 * "0.00" means no minimum spend; compare it as text or parse it, since "0" would not equal
	 * "0.00" as a string.
	 */
	private String full_money;
	/**
	 * The start and end dates both use "yyyy-MM-dd HH:mm:ss", so one formatter with that pattern
	 * parses both.
	 */
	private String valid_start;
	private String valid_end;
	/**
	 * 1 means the coupon also frees the freight.
	 */
	private int is_freight;
	/**
	 * 1 means tea and 2 means cake; a new instance holds 0, which is neither.
	 */
	private int is_speed;
	/**
	 * The coupon page tells the values 2, 3 and 4 apart.
	 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getCoupon_sn() {
		return coupon_sn;
	}

	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}

	public String getFull_money() {
		return full_money;
	}

	public void setFull_money(String full_money) {
		this.full_money = full_money;
	}

	public String getValid_start() {
		return valid_start;
	}

	public void setValid_start(String valid_start) {
		this.valid_start = valid_start;
	}

	public String getValid_end() {
		return valid_end;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public int getIs_freight() {
		return is_freight;
	}

	public void setIs_freight(int is_freight) {
		this.is_freight = is_freight;
	}

	public int getIs_speed() {
		return is_speed;
	}

	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
