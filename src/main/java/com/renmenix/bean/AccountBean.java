/*
 * Serializable holder for one ledger entry's date, state, amount and description, with one getter
 * and setter per field.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One balance ledger entry. state is 1-based and indexes the adapter's state names.
 */
public class AccountBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String create_date;
	/**
	 * 1-based, so an adapter indexing its names must subtract one; a new instance holds 0 until
	 * set.
	 */
	private int state;
	/**
	 * Kept as text exactly as received; parse it before doing arithmetic.
	 */
	private String money;
	private String description;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
