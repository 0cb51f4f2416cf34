/*
 * Serializable goods detail record made of name, time, price, description and brand strings, two
 * int flags and a list of GoodsImage entries, each with a plain getter and setter. Prices are kept
 * as strings, so the caller must parse them before comparing or summing.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All nine strings read null until their setters run.
	 */
	private String goods_name,time_make,time_end,brand_name,sales_price,market_price,
			delivery_desc,activity_desc,brand_id;
	/**
	 * is_speed and is_favorite are ints that read 0 until set.
	 */
	private int is_speed;
	private int is_favorite;
	/**
	 * The getter returns this same list object, so a caller that changes the returned list changes
	 * this record.
	 */
	private List<GoodsImage> goods_image;
	
	
	public String getGoods_name() {
		return goods_name;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * Static accessor that returns the constant 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getIs_speed() {
		return is_speed;
	}

	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}



	public String getTime_end() {
		return time_end;
	}

	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}

	public String getTime_make() {
		return time_make;
	}

	public void setTime_make(String time_make) {
		this.time_make = time_make;
	}
	public String getDelivery_desc() {
		return delivery_desc;
	}

	public void setDelivery_desc(String delivery_desc) {
		this.delivery_desc = delivery_desc;
	}

	public String getActivity_desc() {
		return activity_desc;
	}

	public void setActivity_desc(String activity_desc) {
		this.activity_desc = activity_desc;
	}

	public String getSales_price() {
		return sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public List<GoodsImage> getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(List<GoodsImage> goods_image) {
		this.goods_image = goods_image;
	}

	public int getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}
	
	
	
}
