/*
 * Pairs a collection name with its goods list. The getter returns the same list reference, so
 * changes by a caller show here, and both fields stay null until set.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * The recommended goods, with the collection's name.
 */
public class RecommendBean {

	private String collection_name;
	private List<GoodsBean> goods_list;

	public String getCollection_name() {
		return collection_name;
	}

	public void setCollection_name(String collection_name) {
		this.collection_name = collection_name;
	}

	public List<GoodsBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsBean> goods_list) {
		this.goods_list = goods_list;
	}

}
