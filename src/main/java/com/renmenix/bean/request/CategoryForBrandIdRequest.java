/*
 * Pairs a brand id with lat and lng; the three String fields start null and are stored exactly as
 * given, with no parsing of the coordinates.
 */
package com.renmenix.bean.request;

/**
 * 品牌附近商家 (/pm/brand_nearby_shop); lat and lng as strings.
 */
public class CategoryForBrandIdRequest extends Request {
	private String brand_id;
	private String lat;
	private String lng;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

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

}
