package com.renmenix.bean.request;

/**
 * 启动 (/start_load), carrying the push registration id.
 */
public class LoadingRequest extends Request {
	private String registration_id;

	public String getRegistration_id() {
		return registration_id;
	}

	public void setRegistration_id(String registration_id) {
		this.registration_id = registration_id;
	}

}
