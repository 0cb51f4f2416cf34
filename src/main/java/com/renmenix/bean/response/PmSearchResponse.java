/*
 * Response subclass that carries a PmSearchBean in data; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.PmSearchBean;

public class PmSearchResponse extends Response {

	private static final long serialVersionUID = 1L;
	private PmSearchBean data;

	public PmSearchBean getData() {
		return data;
	}

	public void setData(PmSearchBean data) {
		this.data = data;
	}

	
}
