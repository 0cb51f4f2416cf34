/*
 * Carries a coupon serial string on top of the shared request fields.
 */
package com.renmenix.bean.request;

public class AddCouponRequest extends Request {
	private String coupon_sn;

	public String getCoupon_sn() {
		return coupon_sn;
	}

	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}

}
