/*
 * Wraps the hot words as a list of strings; the getter hands back the same list, or null when it
 * was never set.
 */
package com.renmenix.bean;

import java.util.List;

/**
 * The hot search words.
 */
public class SearchHotList {

	private List<String> search_hot;

	public List<String> getSearch_hot() {
		return search_hot;
	}

	public void setSearch_hot(List<String> search_hot) {
		this.search_hot = search_hot;
	}

}
