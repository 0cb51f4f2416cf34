/*
 * One goods id serves both adding and removing a favourite; it is null until set.
 */
package com.renmenix.bean.request;

/**
 * 收藏与取消收藏 (/goods_favorite_add, /goods_favorite_del).
 */
public class FavoritRequest extends Request {
	private String goods_id;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

}
