/*
 * Wraps the list of the user's favourite goods.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * The user's favourite goods.
 */
public class FavoriteListBean {

	private List<GoodsBean> goods_list;

	public List<GoodsBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsBean> goods_list) {
		this.goods_list = goods_list;
	}

}
