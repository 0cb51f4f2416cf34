/*
 * Response subclass that carries a HomeLoadingBean in data; the getter returns the stored
 * reference unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.HomeLoadingBean;

public class HomeLoadingResponse extends Response {

	private static final long serialVersionUID = 1L;
	private HomeLoadingBean data;
	public HomeLoadingBean getData() {
		return data;
	}
	public void setData(HomeLoadingBean data) {
		this.data = data;
	}
}
