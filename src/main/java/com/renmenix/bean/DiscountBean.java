/*
 * Holds one flash-sale goods: ids, name, brand, image, sale and market prices, stock and the sale
 * window.
 */
package com.renmenix.bean;

/**
 * One flash-sale goods. Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class DiscountBean {

	private String goods_id;
	private String size_id;
	private String goods_name;
	private String brand_name;
	private String image;
	/**
	 * Both prices are strings; parse them to compare the sale price with the market price.
	 */
	private String sales_price;
	private String market_price;
	/**
	 * Stock is text; parse it before any numeric check.
	 */
	private String stock_number;
	/**
	 * The field names are kept exactly as written; the window's start and end both use "yyyy-MM-dd
	 * HH:mm:ss".
	 */
	private String discuont_date_start;
	private String discuont_date_end;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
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

	public String getStock_number() {
		return stock_number;
	}

	public void setStock_number(String stock_number) {
		this.stock_number = stock_number;
	}

	public String getDiscuont_date_start() {
		return discuont_date_start;
	}

	public void setDiscuont_date_start(String discuont_date_start) {
		this.discuont_date_start = discuont_date_start;
	}

	public String getDiscuont_date_end() {
		return discuont_date_end;
	}

	public void setDiscuont_date_end(String discuont_date_end) {
		this.discuont_date_end = discuont_date_end;
	}

}
