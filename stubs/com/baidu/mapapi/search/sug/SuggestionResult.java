// Plain stand-in for the Baidu map SDK's SuggestionResult: the suggestions found (key = place name,
// city, district, pt = location, uid), or RESULT_NOT_FOUND with a null list, as the SDK answers.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
		public String uid;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		super(error);
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
