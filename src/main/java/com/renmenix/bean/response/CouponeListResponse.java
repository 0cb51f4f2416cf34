/*
 * Response subclass that carries a CouponeListBean in data; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CouponeListBean;

/**
 * [我的卡券.]
 * 
 */

public class CouponeListResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CouponeListBean data;

	public CouponeListBean getData() {
		return data;
	}

	public void setData(CouponeListBean data) {
		this.data = data;
	}

	
}
