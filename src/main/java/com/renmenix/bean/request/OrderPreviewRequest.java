/*
 * Carries a shop id and the json_goods_size text; both Strings are stored as given, never parsed
 * here, and stay null until set.
 */
package com.renmenix.bean.request;

/**
 * 下午茶预览订单 (/pm/order_pre).
 */
public class OrderPreviewRequest extends Request {
	private String shop_id;
	private String json_goods_size;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getJson_goods_size() {
		return json_goods_size;
	}

	public void setJson_goods_size(String json_goods_size) {
		this.json_goods_size = json_goods_size;
	}

}
