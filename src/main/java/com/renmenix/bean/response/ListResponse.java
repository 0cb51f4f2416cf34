package com.renmenix.bean.response;

import com.renmenix.bean.ListBean;

/**
 * Goods lists (/goods_list, /goods_search, /goods_collection and its kin); data is null until set.
 */
public class ListResponse extends Response {

	private static final long serialVersionUID = 1L;
	private ListBean data;

	public ListBean getData() {
		return data;
	}

	public void setData(ListBean data) {
		this.data = data;
	}
}
