/*
 * Holds a single goods id as a String, null until setGoods_id runs.
 */
package com.renmenix.bean.request;

/**
 * 商品详情 (/goods_detail).
 */
public class DetailRequest extends Request {
	private String goods_id;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

}
