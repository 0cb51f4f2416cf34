/*
 * Adds a device number String to the shared token, version and city fields.
 */
package com.renmenix.bean.request;

public class UserInfoRequest extends Request{
	private String device_number;

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

}
