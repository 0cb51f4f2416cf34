/*
 * Serializable holder for two brand item lists, brand_list and brand_hot, each stored as given by
 * its setter.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class BrandList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<BrandItem> brand_list;
	private List<BrandItem> brand_hot;
	

	public List<BrandItem> getBrand_list() {
		return brand_list;
	}
	public void setBrand_list(List<BrandItem> brand_list) {
		this.brand_list = brand_list;
	}
	public List<BrandItem> getBrand_hot() {
		return brand_hot;
	}
	public void setBrand_hot(List<BrandItem> brand_hot) {
		this.brand_hot = brand_hot;
	}
	/**
	 * Static accessor that returns the constant 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
