/*
 * Holds only the id of the address to delete, null until set.
 */
package com.renmenix.bean.request;

/**
 * 删除地址 (/user_address_del).
 */
public class DelAddressRequest extends Request {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
