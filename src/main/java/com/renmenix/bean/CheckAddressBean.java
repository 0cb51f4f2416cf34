/*
 * Holder for a single int delivery_address, 0 until set; not Serializable.
 */
package com.renmenix.bean;

public class CheckAddressBean {
	private int delivery_address;

	public int getDelivery_address() {
		return delivery_address;
	}

	public void setDelivery_address(int delivery_address) {
		this.delivery_address = delivery_address;
	}

}
