package com.renmenix.bean;

/**
 * Result of a coupon check: the price the coupon takes off and whether it frees the freight
 * (is_freight 1). coupon_id is set by the app.
 */
public class CheckCouponeBean {

	private String coupon_id;
	private String coupon_price;
	private int is_freight;

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public int getIs_freight() {
		return is_freight;
	}

	public void setIs_freight(int is_freight) {
		this.is_freight = is_freight;
	}

}
