/*
 * Serializable cart line record: ids, quantity and price as strings, stock and state as ints,
 * display strings, an optional linked CartBean, and extra flags that are not part of the server
 * fields. The extra flags live in the same object, so serializing it also carries selection and
 * cursor state. Fields are declared in scattered places; Java lets a method use a field declared
 * further down the class.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class CartBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String activity_desc;
	/**
	 * The quantity is a String, so any arithmetic needs parsing first. CartListBean.getCartList
	 * treats an activity_size_id of "0" as "no linked entry" and calls equals on it, so it must be
	 * non-null by then.
	 */
	private String cart_id,size_id,goods_number,activity_size_id;
	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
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

	public String getActivity_size_id() {
		return activity_size_id;
	}

	public void setActivity_size_id(String activity_size_id) {
		this.activity_size_id = activity_size_id;
	}

	public String getSize_name() {
		return size_name;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
	}

	public String getSales_price() {
		return sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	/**
	 * The getters above refer to these fields, which is legal even though they are declared after
	 * them.
	 */
	private String size_name,sales_price;
	private int stock_number;
	public int getStock_number() {
		return stock_number;
	}

	public void setStock_number(int stock_number) {
		this.stock_number = stock_number;
	}

	private String goods_name,image,brand_name;
	
	private int state;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}


	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getActivity_desc() {
		return activity_desc;
	}

	public void setActivity_desc(String activity_desc) {
		this.activity_desc = activity_desc;
	}

	/**
	 * CartListBean.getCartList sets this to the entry whose activity_size_id equals this entry's
	 * size_id. It stays null when nothing matches.
	 */
	private CartBean activityBean;

	public CartBean getActivityBean() {
		return activityBean;
	}

	public void setActivityBean(CartBean activityBean) {
		this.activityBean = activityBean;
	}
	/**
	 * 额外的属性
	 */
	private boolean selected;
	
	/**
	 * cursorIndex defaults to 0 and foucs to false until their setters are called.
	 */
	private int cursorIndex;
	
	private boolean foucs;
	

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCursorIndex() {
		return cursorIndex;
	}

	public void setCursorIndex(int cursorIndex) {
		this.cursorIndex = cursorIndex;
	}

	public boolean isFoucs() {
		return foucs;
	}

	public void setFoucs(boolean foucs) {
		this.foucs = foucs;
	}
	
}
