/*
 * Response subclass that carries a CityList in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CityList;

public class CityListResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CityList data;

	public CityList getData() {
		return data;
	}

	public void setData(CityList data) {
		this.data = data;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID value of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
