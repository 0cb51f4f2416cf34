package com.renmenix.bean;

/**
 * One category of a shop's menu. The app adds id -999 for all categories.
 */
public class GoodCatBean {

	private int id;
	private String cat_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

}
