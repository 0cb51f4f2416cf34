/*
 * Combines search_text with lat and lng text; the three Strings are stored as given, with no
 * trimming of search_text or parsing of coordinates, and they start null.
 */
package com.renmenix.bean.request;

/**
 * 下午茶搜索 (/pm/search); lat and lng as strings.
 */
public class PmSearchRequest extends Request {
	private String search_text;
	private String lat;
	private String lng;

	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		this.search_text = search_text;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

}
