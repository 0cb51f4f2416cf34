package com.renmenix.bean.response;

import com.renmenix.bean.DiscountBean;

import java.util.List;

/**
 * 限时抢购 (/goods_discount); data is the list of discounted goods, null until set.
 */
public class DiscountResponse extends Response {

	private static final long serialVersionUID = 1L;
	private List<DiscountBean> data;

	public List<DiscountBean> getData() {
		return data;
	}

	public void setData(List<DiscountBean> data) {
		this.data = data;
	}
}
