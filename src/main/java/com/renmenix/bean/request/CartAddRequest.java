/*
 * Carries the size, activity size and goods number for a cart addition, each held as a String and
 * left null until set.
 */
package com.renmenix.bean.request;

public class CartAddRequest extends Request{

	private String activity_size_id;
	private String size_id;
	/**
	 * The count stays a String here, unlike the int goods_number in OrderCreateRequest.
	 */
	private String goods_number;

	
	
	public String getActivity_size_id() {
		return activity_size_id;
	}
	public void setActivity_size_id(String activity_size_id) {
		this.activity_size_id = activity_size_id;
	}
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
