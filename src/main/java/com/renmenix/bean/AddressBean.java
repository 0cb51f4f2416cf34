/*
 * Serializable holder for one address book entry: id, receiver name and mobile, area, street
 * address, default and speed flags, and a local checked mark.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One address of the user's address book. state "1" marks the default address and is_speed "1" a
 * tea (speed) address. checked is local only.
 */
public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String receiver_name;
	private String receiver_mobile;
	private String area_name;
	private String receiver_address;
	/**
	 * Compared as the string "1" for the default address, not as a number, so "01" or a null value
	 * counts as not default.
	 */
	private String state;
	/**
	 * Like state, a string flag: "1" marks a tea (speed) address.
	 */
	private String is_speed;
	/**
	 * Not part of the server data; it records the UI selection and is false on a new instance.
	 */
	private boolean checked;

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

	public String getReceiver_mobile() {
		return receiver_mobile;
	}

	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIs_speed() {
		return is_speed;
	}

	public void setIs_speed(String is_speed) {
		this.is_speed = is_speed;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
