/*
 * Response subclass that carries a HelpFeedBean in data and declares no serialVersionUID of its
 * own.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.HelpFeedBean;

public class HelpFeedResponse extends Response {

	private HelpFeedBean data;

	public HelpFeedBean getData() {
		return data;
	}

	public void setData(HelpFeedBean data) {
		this.data = data;
	}
}
