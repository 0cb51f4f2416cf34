/*
 * Response subclass that carries a CheckCouponeBean in data; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CheckCouponeBean;

/**
 * [检查卡券是否有效.]
 * 
 */

public class CheckCouponResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CheckCouponeBean data;

	public CheckCouponeBean getData() {
		return data;
	}

	public void setData(CheckCouponeBean data) {
		this.data = data;
	}

	
}
