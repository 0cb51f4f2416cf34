/*
 * Holds the fields of one address form as plain get/set pairs. Each String stays null until its
 * setter runs, and state starts at 0, so callers fill in every field they need before the request
 * is sent.
 */
package com.renmenix.bean.request;

/**
 * 地址新增与修改 (/user_address_add, /user_address_update); state 1 is the default address, 2 not.
 */
public class AddAddressRequest extends Request {
	private String id;
	private String receiver_name;
	private String area_name;
	private String receiver_address;
	private String receiver_mobile;
	/**
	 * An unset state is sent as 0, which is outside the 1 and 2 that the class comment names.
	 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}

	public String getReceiver_mobile() {
		return receiver_mobile;
	}

	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
