/*
 * Response subclass that carries a UserInfoBean in data; the getter returns the stored reference
 * unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.UserInfoBean;

public class UserInfoResponse extends Response {

	private static final long serialVersionUID = 1L;
	private UserInfoBean data;

	public UserInfoBean getData() {
		return data;
	}

	public void setData(UserInfoBean data) {
		this.data = data;
	}


}
