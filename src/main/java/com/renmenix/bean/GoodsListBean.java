/*
 * Serializable holder for a category id and a list of CategoryItem entries.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cat_id;
	private List<CategoryItem> goods_list;

	public String getCat_id() {
		return cat_id;
	}

	/**
	 * The parameter is named cat_name, but its value is stored in cat_id, which getCat_id returns.
	 */
	public void setCat_id(String cat_name) {
		this.cat_id = cat_name;
	}

	public List<CategoryItem> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<CategoryItem> goods_list) {
		this.goods_list = goods_list;
	}

	/**
	 * Static accessor that returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
