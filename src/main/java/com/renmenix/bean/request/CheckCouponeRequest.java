/*
 * Carries a coupon id, the json_goods_size text and a shop id as three Strings. Nothing here
 * builds or parses json_goods_size, so the caller supplies it already as text, and unset fields
 * stay null.
 */
package com.renmenix.bean.request;

/**
 * 检查优惠券 (/order_check_coupon, /pm/order_check_coupon with shop_id).
 */
public class CheckCouponeRequest extends Request {
	private String coupon_id;
	private String json_goods_size;
	private String shop_id;

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getJson_goods_size() {
		return json_goods_size;
	}

	public void setJson_goods_size(String json_goods_size) {
		this.json_goods_size = json_goods_size;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

}
