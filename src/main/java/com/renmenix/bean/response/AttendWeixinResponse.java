/*
 * Response subclass that carries an AttendWeixinBean in data, read and written through its
 * accessors.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.AttendWeixinBean;

public class AttendWeixinResponse extends Response {

	private static final long serialVersionUID = 1L;
	private AttendWeixinBean data;

	public AttendWeixinBean getData() {
		return data;
	}

	public void setData(AttendWeixinBean data) {
		this.data = data;
	}

	/**
	 * Static accessor that exposes the fixed serialVersionUID value of 1 to callers.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
