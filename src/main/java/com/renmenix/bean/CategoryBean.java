/*
 * Groups the parsed shop menu: the shop's info, its list of categories and its list of goods.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * A shop's menu: the shop, its categories and the goods of each category.
 */
public class CategoryBean {

	private ShopInfoBean shop_info;
	/**
	 * Categories and goods come as two separate lists.
	 */
	private List<GoodCatBean> goods_cat;
	private List<GoodsListBean> goods_list;

	public ShopInfoBean getShop_info() {
		return shop_info;
	}

	public void setShop_info(ShopInfoBean shop_info) {
		this.shop_info = shop_info;
	}

	public List<GoodCatBean> getGoods_cat() {
		return goods_cat;
	}

	public void setGoods_cat(List<GoodCatBean> goods_cat) {
		this.goods_cat = goods_cat;
	}

	public List<GoodsListBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsListBean> goods_list) {
		this.goods_list = goods_list;
	}

}
