package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One first-level category of the filter with its second-level categories.
 */
public class CatFilteBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private List<CatBean> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CatBean> getList() {
		return list;
	}

	public void setList(List<CatBean> list) {
		this.list = list;
	}

}
