/*
 * Carries one id for a category request; the brand accessors read and write the shop_id field,
 * which has no accessors under its own name.
 */
package com.renmenix.bean.request;

/**
 * 
 *商品分类请求
 *
 * @Package com.renmenix.bean.request
 * @ClassName: CategoryRequest
 *
 */
public class CategoryRequest extends Request{
	
	private String shop_id;
	public String getBrand_id() {
		return shop_id;
	}
	public void setBrand_id(String brand_id) {
		this.shop_id = brand_id;
	}
	
	
}
