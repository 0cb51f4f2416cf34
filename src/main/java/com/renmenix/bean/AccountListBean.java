/*
 * Serializable holder for a list of account entries in user_account. The list is stored as given
 * and is null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class AccountListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AccountBean> user_account;

	public List<AccountBean> getUser_account() {
		return user_account;
	}

	public void setUser_account(List<AccountBean> user_account) {
		this.user_account = user_account;
	}

}
