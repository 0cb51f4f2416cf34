/*
 * Carries one size option as plain text fields with matching getters and setters, with no checks.
 */
package com.renmenix.bean;

/**
 * One size of a cake with its prices and stock.
 */
public class GoodsSizeBean {

	private String id;
	private String size_name;
	/**
	 * Prices and stock are strings here, unlike the double sales_price of GoodsBean, so arithmetic
	 * needs parsing first. The caller must handle null or non-numeric text.
	 */
	private String sales_price;
	private String market_price;
	private String stock_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSize_name() {
		return size_name;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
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

}
