/*
 * Holds one goods row as fields filled from the server's data, plus one flag that the app sets
 * itself. Each getter returns its field and each setter replaces it, with no checks or conversion.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One goods of a list, a favourite, a cart line of the cake checkout or an order line. state 1 is
 * on sale. checked is local only.
 */
public class GoodsBean implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps this value instead of deriving one from the class
	 * shape. Every field here is a primitive or a String, so an instance serializes whole.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String goods_id;
	private String cart_id;
	private String goods_name;
	private String brand_name;
	private String image;
	/**
	 * This is a number, while goods_number and the ids are text; a value that is never set stays
	 * 0.0.
	 */
	private double sales_price;
	private String size_name;
	private String goods_number;
	/**
	 * Stays 0 until set, so a bean built without it never reads as on sale (1).
	 */
	private int state;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getSales_price() {
		return sales_price;
	}

	public void setSales_price(double sales_price) {
		this.sales_price = sales_price;
	}

	public String getSize_name() {
		return size_name;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
