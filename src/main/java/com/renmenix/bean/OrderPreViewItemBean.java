/*
 * Holds one preview goods line as four text fields with plain getters and setters, and can be
 * written by Java serialization.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One goods line of the checkout preview.
 */
public class OrderPreViewItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String goods_name;
	/**
	 * Count and price are both text, so a line total such as 2 × 18.50 = 37.00 needs both parsed
	 * first; the caller must handle null or non-numeric text.
	 */
	private String goods_number;
	private String sales_price;
	private String size_name;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getSales_price() {
		return sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getSize_name() {
		return size_name;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
	}

}
