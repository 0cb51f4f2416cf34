/*
 * Response subclass that carries a FavoriteListBean in data; the getter returns the stored
 * reference unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.FavoriteListBean;

public class FavoriteResponse extends Response {

	private static final long serialVersionUID = 1L;
	private FavoriteListBean data;
	public FavoriteListBean getData() {
		return data;
	}
	public void setData(FavoriteListBean data) {
		this.data = data;
	}
}
