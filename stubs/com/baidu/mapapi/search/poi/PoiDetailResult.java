// Plain stand-in for the Baidu map SDK's PoiDetailResult (the app reads none of its members).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	PoiDetailResult(ERRORNO error) {
		super(error);
	}
}
