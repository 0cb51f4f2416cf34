/*
 * Bundles lat, lng, sort and brand_cat_id for a shop list query; all four are Strings that stay
 * null until set, and no value is checked or parsed here.
 */
package com.renmenix.bean.request;

/**
 * 品牌商家列表 (/pm/shop_list); lat and lng as strings.
 */
public class BrandRequest extends Request {
	private String lat;
	private String lng;
	private String sort;
	private String brand_cat_id;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getBrand_cat_id() {
		return brand_cat_id;
	}

	public void setBrand_cat_id(String brand_cat_id) {
		this.brand_cat_id = brand_cat_id;
	}

}
