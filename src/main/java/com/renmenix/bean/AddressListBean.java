/*
 * Holder for a list of address entries in user_address_list, with a plain getter and setter; not
 * Serializable.
 */
package com.renmenix.bean;

import java.util.List;

public class AddressListBean {
	private List<AddressBean> user_address_list;

	public List<AddressBean> getUser_address_list() {
		return user_address_list;
	}

	public void setUser_address_list(List<AddressBean> user_address_list) {
		this.user_address_list = user_address_list;
	}

}
