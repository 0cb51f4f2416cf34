// Plain stand-in for the Baidu map SDK's SearchResult: the error code every search answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
