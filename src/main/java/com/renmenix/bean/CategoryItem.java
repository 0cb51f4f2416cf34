/*
 * Serializable holder for one goods row of a tea shop's menu. It mixes server fields with values
 * the app fills in: shopId, brand_name and freight. goods_number tracks how many of the item are
 * in the local cart.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One goods row of a tea shop's menu. shopId, brand_name and freight are set by the app; goods_number
 * is the count in the local cart.
 */
public class CategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by the app rather than received with the row, so it stays null until the caller fills
	 * it.
	 */
	private String shopId;
	private String brand_name;
	private String freight;
	private String goods_name;
	/**
	 * Local cart count; a new row starts at 0.
	 */
	private int goods_number;
	private String image;
	private String sales_price;
	private String size_id;
	/**
	 * Stock is kept as a string; parse it before comparing it with goods_number.
	 */
	private String stock_number;
	private String unit;
	/**
	 * A string flag, unlike the int is_freight of the coupon beans, so compare it as text.
	 */
	private String is_freight;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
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

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public String getStock_number() {
		return stock_number;
	}

	public void setStock_number(String stock_number) {
		this.stock_number = stock_number;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getIs_freight() {
		return is_freight;
	}

	public void setIs_freight(String is_freight) {
		this.is_freight = is_freight;
	}

}
