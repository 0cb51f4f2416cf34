/*
 * Response subclass whose data is a list of lists of CatBean. Reading one entry takes two indexes,
 * first the outer list and then the inner list.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CatBean;

import java.util.List;

public class CatResponse extends Response {

	private static final long serialVersionUID = 1L;
	private List<List<CatBean>> data;

	public List<List<CatBean>> getData() {
		return data;
	}

	public void setData(List<List<CatBean>> data) {
		this.data = data;
	}

	
}
