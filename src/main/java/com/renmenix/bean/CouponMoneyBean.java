/*
 * Serializable record of an int used flag, a tips string, a double amount and a list of
 * ActivityContentBean entries.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit serialVersionUID is declared, so the runtime computes one from the class shape, and
 * it changes whenever the fields change.
 */
public class CouponMoneyBean implements Serializable {

	private int used;
	private String tips;
	private double amount;
	private List<ActivityContentBean> list;

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public List<ActivityContentBean> getList() {
		return list;
	}

	public void setList(List<ActivityContentBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// The list is printed before amount, which differs from the declaration order.
		return "CouponMoneyBean [used=" + used + ", tips=" + tips + ", list=" + list + ", amount=" + amount + "]";
	}

}
