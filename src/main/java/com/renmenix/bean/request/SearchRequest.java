/*
 * Holds search_text, null until set, and the int page p, which starts at 0; the first page
 * therefore needs setP(1).
 */
package com.renmenix.bean.request;

/**
 * 商品搜索 (/goods_search); p is the page, from 1.
 */
public class SearchRequest extends Request {
	private String search_text;
	private int p;

	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		this.search_text = search_text;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

}
