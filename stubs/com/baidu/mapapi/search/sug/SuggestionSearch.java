// Plain stand-in for the Baidu map SDK's SuggestionSearch: requestSuggestion looks the keyword up
// in the stand-in's place list (search/core/Places), within the option's city when the list has
// it, and answers the listener on the main thread with NO_ERROR and the places found, or
// RESULT_NOT_FOUND and no list. After destroy() no answer is given.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(final SuggestionSearchOption option) {
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				List<Places.Place> places = Places.suggest(option.city, option.keyword);
				if (places.isEmpty()) {
					listener.onGetSuggestionResult(new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
					return;
				}
				List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
				for (Places.Place place : places) {
					SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
					info.key = place.name;
					info.city = place.city;
					info.district = place.district;
					info.pt = place.location;
					info.uid = Integer.toHexString((place.city + place.district + place.name).hashCode());
					suggestions.add(info);
				}
				listener.onGetSuggestionResult(new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, suggestions));
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
