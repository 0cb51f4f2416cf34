// Plain stand-in for the Baidu map SDK's ReverseGeoCodeResult (the listener's other answer; the app
// asks no reverse geocoding).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	ReverseGeoCodeResult(ERRORNO error) {
		super(error);
	}
}
