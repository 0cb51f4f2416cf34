/*
 * Holds the brand, coordinates, page values and shop type for a request, alongside the token,
 * version and city set up by the base class.
 */
package com.renmenix.bean.request;

public class CakeAddRessRequest extends Request{

	private int brand_id;
	/**
	 * Coordinates are kept as Strings, so no numeric parsing or range check happens here.
	 */
	private String lng;
	private String lat;
	private int cur;
	private int p;
	private int shop_type;

	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public int getCur() {
		return cur;
	}
	public void setCur(int cur) {
		this.cur = cur;
	}
	public int getP() {
		return p;
	}
	public void setP(int p) {
		this.p = p;
	}
	public int getShop_type() {
		return shop_type;
	}
	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}
	/**
	 * Lists only this class's six fields; the inherited token, ver and city_id are left out
	 * because the base toString is not called.
	 */
	@Override
	public String toString() {
		return "CakeAddRessRequest [brand_id=" + brand_id + ", lng=" + lng
				+ ", lat=" + lat + ", cur=" + cur + ", p=" + p
				+ ", shop_type=" + shop_type + "]";
	}

	
	
}
