/*
 * Maps one row of the "cake" table to an object for ORMLite, with ten columns. The column-name
 * constants serve both the field annotations and the queries in DBUtilsCakeInfo, which filter by
 * shop_id and look up rows by size_id. Because every field sets useGetSet, ORMLite reads and
 * writes values through the accessor pairs rather than the fields directly. size_id is the primary
 * key, so the table holds at most one row per size id.
 */
package com.renmenix.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *描    述：		购物车表数据类
 */
@DatabaseTable(tableName = "cake")
public class CakeInfo {

	/**
	 * These strings are the real column names. Changing one renames the column, and rows already
	 * written under the old name will not be found. BRANG_NAME keeps its spelling but maps to
	 * "brand_name".
	 */
	public final static  String SHOP_ID = "shop_id";
	public final static  String BRANG_NAME = "brand_name";
	public final static  String GOODS_NAME = "goods_name";
	public final static  String IMAGE_URL = "image";
	public final static  String SALES_PRICE = "sales_price";
	public final static  String UNIT = "unit";
	public final static  String SIZE_ID = "size_id";
	public final static  String GOODS_NUMBER = "goods_number";
	public final static  String STOCK_NUMBER = "stock_number";
	public final static  String FREIGHT = "freight";

	@DatabaseField(columnName = SHOP_ID, useGetSet = true)
	public String shop_id;

	@DatabaseField(columnName = BRANG_NAME, useGetSet = true)
	public String brand_name;

	@DatabaseField(columnName = GOODS_NAME, useGetSet = true)
	public String goods_name;

	/**
	 * goods_number is an int, so a row saved without setting it stores 0.
	 */
	@DatabaseField(columnName = GOODS_NUMBER, useGetSet = true)
	public int goods_number;

	@DatabaseField(columnName = IMAGE_URL, useGetSet = true)
	public String image;

	/**
	 * The price, stock_number and freight columns are stored as text, so any arithmetic on them
	 * must parse the strings first.
	 */
	@DatabaseField(columnName = SALES_PRICE, useGetSet = true)
	public String sales_price;

	@DatabaseField(columnName = UNIT, useGetSet = true)
	public String unit;

	/**
	 * size_id is the primary key. create fails with an existing size_id, and queryForId, update
	 * and delete all locate the row by this value.
	 */
	@DatabaseField(columnName = SIZE_ID, useGetSet = true, id = true)
	public int size_id;
	
	@DatabaseField(columnName = STOCK_NUMBER,useGetSet = true)
	public String 	stock_number;
	
	@DatabaseField(columnName = FREIGHT,useGetSet = true)
	public String 	freight;

	
	/**
	 * useGetSet makes ORMLite call these methods, so each mapped field needs a getter and setter
	 * with these exact names.
	 */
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getSize_id() {
		return size_id;
	}

	public void setSize_id(int size_id) {
		this.size_id = size_id;
	}

	public String getStock_number() {
		return stock_number;
	}

	public void setStock_number(String stock_number) {
		this.stock_number = stock_number;
	}


	
	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	/**
	 * Prints all ten columns. A new column must be added here by hand to appear.
	 */
	@Override
	public String toString() {
		return "CakeInfo [shop_id=" + shop_id + ", brand_name=" + brand_name
				+ ", goods_name=" + goods_name + ", goods_number="
				+ goods_number + ", image=" + image + ", sales_price="
				+ sales_price + ", unit=" + unit + ", size_id=" + size_id
				+ ", stock_number=" + stock_number + ", freight=" + freight
				+ "]";
	}


}
