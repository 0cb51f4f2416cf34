/*
 * Response subclass that carries an AccountListBean in data; getData hands back the reference
 * setData last stored, or null if it was never set.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.AccountListBean;

public class AccountResponse extends Response {

	private static final long serialVersionUID = 1L;
	private AccountListBean data;
	
	public AccountListBean getData() {
		return data;
	}
	public void setData(AccountListBean data) {
		this.data = data;
	}
}
