/*
 * Holds the address text to check and a shop id; both are Strings, null until set, and neither
 * setter validates its value.
 */
package com.renmenix.bean.request;

/**
 * 检查收货地址 (/order_check_address, /pm/order_check_address with shop_id).
 */
public class CheckAddressRequest extends Request {
	private String address;
	private String shop_id;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

}
