/*
 * Holds one pick-up store with its name, address, phone, position and time choices, each with a
 * plain getter and setter, and can be written by Java serialization.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One store to pick the goods up from. lat and lng are text; time_take are the pick-up times.
 */
public class SelectAddRessListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id is an int, so an unset id reads as 0 rather than null.
	 */
	private int id;
	private String shop_name;
	private String shop_address;
	private String contact;
	/**
	 * lat and lng must be parsed, for example with Double.parseDouble, before use as a position;
	 * that call throws on null or on text that is not a number.
	 */
	private String lat;
	private String lng;
	/**
	 * Declared as ArrayList, which is Serializable. The getter returns this same list, so changes
	 * by a caller show here.
	 */
	private ArrayList<String> time_take;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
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

	public ArrayList<String> getTime_take() {
		return time_take;
	}

	public void setTime_take(ArrayList<String> time_take) {
		this.time_take = time_take;
	}

}
