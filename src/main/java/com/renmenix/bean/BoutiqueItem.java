package com.renmenix.bean;

import java.io.Serializable;

/**
 * One goods cell of the cake home. type is set by the home page: 0 collection head, 1 goods,
 * 99 and 100 the other rows of the grid.
 */
public class BoutiqueItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String goods_name;
	private String brand_name;
	private String image;
	private String sales_price;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
