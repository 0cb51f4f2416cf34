/*
 * Wraps the list of matching shops; the getter returns the list it was given, or null when it was
 * never set.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * Tea shops matching a search.
 */
public class PmSearchBean {

	private List<ShopBean> shop_list;

	public List<ShopBean> getShop_list() {
		return shop_list;
	}

	public void setShop_list(List<ShopBean> shop_list) {
		this.shop_list = shop_list;
	}

}
