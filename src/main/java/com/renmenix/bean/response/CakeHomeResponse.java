/*
 * Response subclass that carries a CakeHomeBean in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CakeHomeBean;

public class CakeHomeResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CakeHomeBean data;

	public CakeHomeBean getData() {
		return data;
	}

	public void setData(CakeHomeBean data) {
		this.data = data;
	}

	/**
	 * Builds text in the form CakeHomeResponse [data=...] from the bean's toString, or null when
	 * data is unset.
	 */
	@Override
	public String toString() {
		return "CakeHomeResponse [data=" + data + "]";
	}
	
	
}
