/*
 * Holds one tea shop row: its name, logo, money figures, hours, state codes and booking flag,
 * mostly as text with plain getters and setters, plus one public field the list sets for itself.
 * Every field is a String, an int or a boolean, so Java serialization writes an instance whole.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One tea shop of a list. Prices, freight, state ("1" open, "2" resting) and is_discount ("1") are
 * text; book 2 takes bookings. isOpen is local only: whether the row's promotions are unfolded.
 */
public class ShopBean implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not derive the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String shop_id;
	private String brand_name;
	private String logo;
	/**
	 * min_send_price, reduction_price, freight and freight_free are text. For example, checking a
	 * basket of 30 against a min_send_price of "25" means parsing "25" before comparing.
	 */
	private String min_send_price;
	private String sales_number;
	private String reduction_price;
	private String freight;
	private String freight_free;
	/**
	 * is_discount and state are strings, so compare them with equals("1"); == would compare
	 * references.
	 */
	private String is_discount;
	private String discount_desc;
	private String shop_hours;
	private String state;
	/**
	 * book is an int, unlike state, so it compares with == 2; it stays 0 until set.
	 */
	private int book;
	/**
	 * This field is public with no getter or setter, so code reads and writes it directly. It is
	 * false on a new instance, so each row starts folded. It is not transient, so its value is
	 * kept when the bean is serialized.
	 */
	public boolean isOpen;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMin_send_price() {
		return min_send_price;
	}

	public void setMin_send_price(String min_send_price) {
		this.min_send_price = min_send_price;
	}

	public String getSales_number() {
		return sales_number;
	}

	public void setSales_number(String sales_number) {
		this.sales_number = sales_number;
	}

	public String getReduction_price() {
		return reduction_price;
	}

	public void setReduction_price(String reduction_price) {
		this.reduction_price = reduction_price;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFreight_free() {
		return freight_free;
	}

	public void setFreight_free(String freight_free) {
		this.freight_free = freight_free;
	}

	public String getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
	}

	public String getShop_hours() {
		return shop_hours;
	}

	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getBook() {
		return book;
	}

	public void setBook(int book) {
		this.book = book;
	}

}
