/*
 * Response subclass that carries one AboutBean in data; getData returns whatever setData last
 * stored, or null.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.AboutBean;

public class AboutResponse extends Response {

	private static final long serialVersionUID = 1L;
	private AboutBean data;
	
	public AboutBean getData() {
		return data;
	}
	public void setData(AboutBean data) {
		this.data = data;
	}
}
