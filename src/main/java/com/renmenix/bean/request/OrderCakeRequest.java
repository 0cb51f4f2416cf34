/*
 * Carries a single goods-size String plus the shared token, version and city fields.
 */
package com.renmenix.bean.request;

public class OrderCakeRequest extends Request {
	private String json_goods_size;

	public String getJson_goods_size() {
		return json_goods_size;
	}

	public void setJson_goods_size(String json_goods_size) {
		this.json_goods_size = json_goods_size;
	}

}
