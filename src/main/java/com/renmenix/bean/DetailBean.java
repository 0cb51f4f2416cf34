/*
 * Groups a cake's parsed detail: its info, property list, size list and share text.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * A cake's detail: its info, properties, sizes and share text.
 */
public class DetailBean {

	private GoodsInfoBean goods_info;
	private List<PropertyBean> goods_property;
	/**
	 * Each size is a separate GoodsSizeBean; the list may hold several entries.
	 */
	private List<GoodsSizeBean> goods_size;
	private ShareBean share;

	public GoodsInfoBean getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(GoodsInfoBean goods_info) {
		this.goods_info = goods_info;
	}

	public List<PropertyBean> getGoods_property() {
		return goods_property;
	}

	public void setGoods_property(List<PropertyBean> goods_property) {
		this.goods_property = goods_property;
	}

	public List<GoodsSizeBean> getGoods_size() {
		return goods_size;
	}

	public void setGoods_size(List<GoodsSizeBean> goods_size) {
		this.goods_size = goods_size;
	}

	public ShareBean getShare() {
		return share;
	}

	public void setShare(ShareBean share) {
		this.share = share;
	}

}
