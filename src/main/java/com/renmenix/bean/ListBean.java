package com.renmenix.bean;

import java.util.List;

/**
 * A page of goods, with the collection's name, or the brand's name and story, where there is one.
 */
public class ListBean {

	private String collection_name;
	private String brand_name;
	private String brand_story;
	private List<GoodsBean> goods_list;

	public String getCollection_name() {
		return collection_name;
	}

	public void setCollection_name(String collection_name) {
		this.collection_name = collection_name;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_story() {
		return brand_story;
	}

	public void setBrand_story(String brand_story) {
		this.brand_story = brand_story;
	}

	public List<GoodsBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsBean> goods_list) {
		this.goods_list = goods_list;
	}

}
