/*
 * Holds an order's shop contact and address as two text fields with plain getters and setters.
 * Both stay null until set, and the serialVersionUID of 1L keeps the serialized form's ID fixed.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * The shop of an order: its phone and address.
 */
public class OrderDetailShopInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String contact;
	private String shop_address;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

}
