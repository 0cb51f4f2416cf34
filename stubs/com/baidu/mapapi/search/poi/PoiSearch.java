// Plain stand-in for the Baidu map SDK's PoiSearch. The app only makes one, sets its listener and
// destroys it; it starts no POI search, so none is answered.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
