/*
 * Carries city_name with lat and lng text; the coordinates are neither parsed nor range-checked
 * here, and all three fields start null.
 */
package com.renmenix.bean.request;

/**
 * 下午茶首页 (/pm/home); lat and lng as strings.
 */
public class PmRequest extends Request {
	private String city_name;
	private String lat;
	private String lng;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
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
