package com.renmenix.bean;

import java.util.List;

/**
 * Stores of a cake brand: the district list, the district the server reports as current
 * (cur) and the shops.
 */
public class CakeAddRessListBean {

	private int cur;
	private List<DistrictListBean> district_list;
	private List<SelectAddRessListBean> shop_list;

	public int getCur() {
		return cur;
	}

	public void setCur(int cur) {
		this.cur = cur;
	}

	public List<DistrictListBean> getDistrict_list() {
		return district_list;
	}

	public void setDistrict_list(List<DistrictListBean> district_list) {
		this.district_list = district_list;
	}

	public List<SelectAddRessListBean> getShop_list() {
		return shop_list;
	}

	public void setShop_list(List<SelectAddRessListBean> shop_list) {
		this.shop_list = shop_list;
	}

}
