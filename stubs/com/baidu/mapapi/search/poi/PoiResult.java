// Plain stand-in for the Baidu map SDK's PoiResult (the app reads none of its members).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {

	PoiResult(ERRORNO error) {
		super(error);
	}
}
