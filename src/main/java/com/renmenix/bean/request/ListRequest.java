/*
 * Carries the query for a goods list: brand and category ids, page, sort key, collection id, an
 * is_speed flag and a selected-filter object. All values are set through setters and read 0 or
 * null until then.
 */
package com.renmenix.bean.request;

import com.renmenix.bean.FilteSelectedBean;

/**
 * 
 *列表请求
 *
 * @Package com.renmenix.bean.request
 * @ClassName: ListRequest
 *
 */
public class ListRequest extends Request{
	private String brand_id;
	private String goodscat_id;
	private int p;
	private String sort;
	private int collection_id;
	private int is_speed;
	public int getIs_speed() {
		return is_speed;
	}
	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}
	/**
	 * Declared between methods but an ordinary field; setFilteSelectedBean stores the caller's
	 * object by reference, so changes made to it later are visible through this request.
	 */
	private FilteSelectedBean filteSelectedBean;
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getGoodscat_id() {
		return goodscat_id;
	}
	public void setGoodscat_id(String goodscat_id) {
		this.goodscat_id = goodscat_id;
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
	public int getCollection_id() {
		return collection_id;
	}
	public void setCollection_id(int collection_id) {
		this.collection_id = collection_id;
	}
	public FilteSelectedBean getFilteSelectedBean() {
		return filteSelectedBean;
	}
	public void setFilteSelectedBean(FilteSelectedBean filteSelectedBean) {
		this.filteSelectedBean = filteSelectedBean;
	}
	
	
	
}
