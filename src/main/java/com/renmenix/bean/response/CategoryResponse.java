/*
 * Response subclass that carries a CategoryBean in data.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CategoryBean;

public class CategoryResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CategoryBean data;

	public CategoryBean getData() {
		return data;
	}

	public void setData(CategoryBean data) {
		this.data = data;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
