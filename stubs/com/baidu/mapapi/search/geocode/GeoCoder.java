// Plain stand-in for the Baidu map SDK's GeoCoder: geocode looks the address up in the stand-in's
// place list (search/core/Places) and answers the listener set at answer time on the main thread,
// with NO_ERROR, the place's location and the address asked, or RESULT_NOT_FOUND.
// After destroy() no answer is given.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				Places.Place place = Places.geocode(option.city, option.address);
				if (place == null) {
					listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
				} else {
					listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.location,
							option.address));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
