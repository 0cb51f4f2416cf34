/*
 * Holder for user_coupon_list, a list of CouponBean entries, with a plain getter and setter; not
 * Serializable.
 */
package com.renmenix.bean;

import java.util.List;

public class CouponeListBean {
	
	private List<CouponBean> user_coupon_list;

	public List<CouponBean> getUser_coupon_list() {
		return user_coupon_list;
	}

	public void setUser_coupon_list(List<CouponBean> user_coupon_list) {
		this.user_coupon_list = user_coupon_list;
	}
	

}
