/*
 * Serializable holder for a brand's id and name as shown in the brand filter list.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One brand of the brand filter list.
 */
public class BrandBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String brand_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

}
