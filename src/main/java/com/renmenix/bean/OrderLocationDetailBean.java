package com.renmenix.bean;

import java.io.Serializable;

/**
 * One point of the order map; 0, 0 means unknown. mobile is the courier's phone.
 */
public class OrderLocationDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private double lat;
	private double lng;
	private String mobile;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
