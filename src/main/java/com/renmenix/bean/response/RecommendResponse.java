/*
 * Response subclass that carries a RecommendBean in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.RecommendBean;

public class RecommendResponse extends Response {

	private static final long serialVersionUID = 1L;
	private RecommendBean data;

	public RecommendBean getData() {
		return data;
	}

	public void setData(RecommendBean data) {
		this.data = data;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
