/*
 * Response subclass that carries a PaySourceBean in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.PaySourceBean;

public class OrderPaySourceResponse extends Response {
	
	private static final long serialVersionUID = 1L;
	private PaySourceBean data;

	public PaySourceBean getData() {
		return data;
	}

	public void setData(PaySourceBean data) {
		this.data = data;
	}

	/**
	 * Static accessor that exposes the fixed serialVersionUID value of 1 to callers.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
