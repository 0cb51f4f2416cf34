/*
 * Response subclass that carries a BrandList in a package-private data field.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.BrandList;

public class BrandResponse extends Response {

	BrandList data;

	public BrandList getData() {
		return data;
	}

	public void setData(BrandList data) {
		this.data = data;
	}
	
	
}
