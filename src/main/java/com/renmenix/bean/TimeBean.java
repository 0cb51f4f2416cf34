package com.renmenix.bean;

import java.io.Serializable;

/**
 * One day that can be picked: date "MM-dd", day its day of the week (the blank cells before it in
 * a week row), cur 1 for today.
 */
public class TimeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;
	private int day;
	private int cur;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getCur() {
		return cur;
	}

	public void setCur(int cur) {
		this.cur = cur;
	}

}
