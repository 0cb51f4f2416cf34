/*
 * Response subclass that carries a SearchHotList in data; the getter returns the stored reference
 * unchanged.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.SearchHotList;

public class SearchHotResponse extends Response {

	private static final long serialVersionUID = 1L;
	private SearchHotList data;

	public SearchHotList getData() {
		return data;
	}

	public void setData(SearchHotList data) {
		this.data = data;
	}

	
}
