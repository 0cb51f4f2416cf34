/*
 * Response subclass that carries a CakeAddRessListBean in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CakeAddRessListBean;

public class CakeAddRessResponse extends Response {

	private CakeAddRessListBean data;

	public CakeAddRessListBean getData() {
		return data;
	}

	public void setData(CakeAddRessListBean data) {
		this.data = data;
	}

	/**
	 * Builds its text from data's own toString, and prints null when data is unset.
	 */
	@Override
	public String toString() {
		return "CakeAddRessResponse [data=" + data + "]";
	}

	
}
