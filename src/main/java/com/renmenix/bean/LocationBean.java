/*
 * Serializable location record with two doubles, lat and lontitue, plus cityName and detail
 * strings, each with a plain getter and setter.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class LocationBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The doubles default to 0.0, so an unset location reads as 0, 0 rather than as null.
	 */
	private double lat,lontitue;
	private String cityName,detail;
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLontitue() {
		return lontitue;
	}
	public void setLontitue(double lontitue) {
		this.lontitue = lontitue;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	
}
