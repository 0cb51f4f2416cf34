/*
 * Response subclass that holds two lists instead of a single data field: brand_list of BrandItem
 * and brand_hot of BrandBean. Each list is set and read on its own, and either may be null until
 * set.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.BrandBean;
import com.renmenix.bean.BrandItem;

import java.util.List;

public class BrandListResponse extends Response {

	private static final long serialVersionUID = 1L;
	private List<BrandItem>   brand_list;
	private List<BrandBean>   brand_hot;
	public List<BrandItem> getBrand_list() {
		return brand_list;
	}
	public void setBrand_list(List<BrandItem> brand_list) {
		this.brand_list = brand_list;
	}
	public List<BrandBean> getBrand_hot() {
		return brand_hot;
	}
	public void setBrand_hot(List<BrandBean> brand_hot) {
		this.brand_hot = brand_hot;
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
