package com.renmenix.bean;

import java.util.List;

/**
 * The tea home or a category's shops: banners, categories, brand count, the city id that the server
 * picked, and the shops.
 */
public class XiaWuTeaBean {

	private List<AdBean> ad_list;
	private List<TypeBarBean> brand_cat;
	private String brand_count;
	private String city_id;
	private List<ShopBean> shop_list;

	public List<AdBean> getAd_list() {
		return ad_list;
	}

	public void setAd_list(List<AdBean> ad_list) {
		this.ad_list = ad_list;
	}

	public List<TypeBarBean> getBrand_cat() {
		return brand_cat;
	}

	public void setBrand_cat(List<TypeBarBean> brand_cat) {
		this.brand_cat = brand_cat;
	}

	public String getBrand_count() {
		return brand_count;
	}

	public void setBrand_count(String brand_count) {
		this.brand_count = brand_count;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public List<ShopBean> getShop_list() {
		return shop_list;
	}

	public void setShop_list(List<ShopBean> shop_list) {
		this.shop_list = shop_list;
	}

}
