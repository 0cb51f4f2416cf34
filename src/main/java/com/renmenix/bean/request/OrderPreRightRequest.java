/*
 * Holds size_id and goods_number as Strings, null until set; goods_number is not an int here, so a
 * numeric value goes in as text such as "2".
 */
package com.renmenix.bean.request;

/**
 * 立即购买预览订单 (/order_pre_right).
 */
public class OrderPreRightRequest extends Request {
	private String size_id;
	private String goods_number;

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

}
