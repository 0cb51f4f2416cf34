package com.renmenix.bean;

import java.io.Serializable;

/**
 * Positions picked in the filter panels (brand, first and second category, sort); a negative
 * value means none.
 */
public class FilteSelectedBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int brand;
	private int catFirst;
	private int catSecond;
	private int sort;

	public int getBrand() {
		return brand;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public int getCatFirst() {
		return catFirst;
	}

	public void setCatFirst(int catFirst) {
		this.catFirst = catFirst;
	}

	public int getCatSecond() {
		return catSecond;
	}

	public void setCatSecond(int catSecond) {
		this.catSecond = catSecond;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}
