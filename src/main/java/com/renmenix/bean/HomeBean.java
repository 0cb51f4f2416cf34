/*
 * Serializable home record that combines an ad list, a nested BrandList and a list of CatBean
 * entries, each with a plain getter and setter.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AdBean> ad_list;
	/**
	 * BrandList is Serializable and carries both brand_list and brand_hot.
	 */
	private BrandList brand;
	private List<CatBean> goods_cat;

	public List<CatBean> getGoods_cat() {
		return goods_cat;
	}

	public void setGoods_cat(List<CatBean> goods_cat) {
		this.goods_cat = goods_cat;
	}

	public BrandList getBrand() {
		return brand;
	}

	public void setBrand(BrandList brand) {
		this.brand = brand;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<AdBean> getAd_list() {
		return ad_list;
	}

	public void setAd_list(List<AdBean> ad_list) {
		this.ad_list = ad_list;
	}

}
