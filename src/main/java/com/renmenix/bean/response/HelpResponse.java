/*
 * Response subclass that carries a HelpBean in data; the accessors share that single field.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.HelpBean;

public class HelpResponse extends Response {

	private static final long serialVersionUID = 1L;
	private HelpBean data;
	public HelpBean getData() {
		return data;
	}
	public void setData(HelpBean data) {
		this.data = data;
	}
}
