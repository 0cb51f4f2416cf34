/*
 * Carries brand, category, page, sort key and an is_speed flag for a list detail query; it has the
 * same fields as ListRequest minus collection_id and the filter object.
 */
package com.renmenix.bean.request;

/**
 * 
 *列表详情请求
 *
 * @Package com.renmenix.bean.request
 * @ClassName: ListDetailRequest
 *
 */
public class ListDetailRequest extends Request{
	private String brand_id;
	private String goodscat_id;
	/**
	 * The page number reads 0 until setP is called.
	 */
	private int p;
	private String sort;
	private int is_speed;
	public String getBrand_id() {
		return brand_id;
	}
	public String getGoodscat_id() {
		return goodscat_id;
	}
	public void setGoodscat_id(String goodscat_id) {
		this.goodscat_id = goodscat_id;
	}
	public int getIs_speed() {
		return is_speed;
	}
	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public int getP() {
		return p;
	}
	public void setP(int p) {
		this.p = p;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	
}
