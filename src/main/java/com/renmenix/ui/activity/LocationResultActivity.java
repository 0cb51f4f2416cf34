/*
 * Shows place suggestions for a typed address and turns a chosen one into coordinates. The query
 * arrives in the "data" extra, and afterView immediately requests suggestions scoped to the
 * current city stored by PreferenceUtil; each suggestion becomes a LocationBean appended to
 * addreList, which backs the list adapter. Tapping a row geocodes that row's city and detail with
 * its own GeoCoder; on success the result becomes the current city, is added to the search history
 * and the main screen is opened. The search button empties the list and requests suggestions for
 * the edited text. The search clients created in afterView are released in onDestroy.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.LocationBean;
import com.renmenix.database.DBUtilsSearchCityHistory;
import com.renmenix.database.SearchCityHistory;
import com.renmenix.ui.adapter.LocationAdapter;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_locationresult)
public class LocationResultActivity extends MobclickAgentActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener,OnGetSuggestionResultListener {
	@ViewById(R.id.back)
	ImageView backView;
	@ViewById(R.id.searchEt)
	EditText inputEt;
	@ViewById(R.id.clearIcon)
	Button clearBtn;
	@ViewById(R.id.searchText)
	TextView searchTv;
	@ViewById(R.id.search_result)
	ListView listView;
	@ViewById(R.id.loadingView)
	LoadingView loadingView;
	/**
	 * Query from the launching intent; null when launch was given empty text, because the extra is
	 * then not put.
	 */
	String contentStr = null;
	private LocationAdapter locationAdapter;
	/**
	 * Passed to LocationAdapter at construction; the code below mutates it and calls
	 * notifyDataSetChanged, and row taps read from it by position.
	 */
	private List<LocationBean> addreList = null;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Created in afterView together with mPoiSearch and mSuggestionSearch, and destroyed with them
	 * in onDestroy.
	 */
	GeoCoder mSearch;

	@AfterViews
	void afterView() {
		contentStr = getIntent().getStringExtra("data");
		inputEt.setText(contentStr);
		searchTv.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		backView.setOnClickListener(this);
		addreList = new ArrayList<LocationBean>();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance(); 
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		locationAdapter = new LocationAdapter(addreList, this);
		listView.setAdapter(locationAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// Suggestions are limited to the city stored under "city" in preferences; results arrive
		// in onGetSuggestionResult.
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(contentStr).city(PreferenceUtil.getCurrentCityInfo(this).getString("city"))); 
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);
		mSearch.geocode(new GeoCodeOption().city(PreferenceUtil.getCurrentCityInfo(this).getString("city")).address(contentStr));

	}
	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The loading view stays up until the geocode callback removes it, which it does on
			// every outcome.
			showLoading();
			// Positions map straight onto addreList because this list has no header or footer
			// rows.
			final LocationBean bean = addreList.get(position);
			GeoCodeOption geoCodeOption = new GeoCodeOption();
			geoCodeOption.city(bean.getCityName());
			geoCodeOption.address(bean.getDetail());
			// One GeoCoder per tap, destroyed as the first step of its own callback, so
			// overlapping taps each get their own result.
			final GeoCoder geoCoder = GeoCoder.newInstance();
			geoCoder.geocode(geoCodeOption);
			geoCoder.setOnGetGeoCodeResultListener(
					new OnGetGeoCoderResultListener() {
						
						@Override
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult arg0) {
						}
						
						@Override
						public void onGetGeoCodeResult(GeoCodeResult result) {
							geoCoder.destroy();
							if (result != null) {
								if(result.getLocation() != null){
									String lat = String.valueOf(result.getLocation().latitude);
									String longti = String.valueOf(result.getLocation().longitude);
									String city = bean.getCityName();
									// The stored address puts the city before the suggestion
									// detail, which is itself district plus key: city A, district
									// B and key C give "ABC".
									String address = city+bean.getDetail();
									if (!StringUtils.isEmpty(lat)
											&& !StringUtils.isEmpty(longti)
											&& !StringUtils.isEmpty(address)) {
										PreferenceUtil.setCurrentCityInfo(LocationResultActivity.this, longti, lat, city, address, true);
										// Passing true stores the citySearch flag as "1".
										insertCityDB(longti, lat, city, address, true);
										PMMainActivity.launch(LocationResultActivity.this, 1);
										finish();
										removeLoading();
									} else {
										showToast("获取位置信息失败");
										removeLoading();
									}								
								}else{
									showToast("获取位置信息失败");
									removeLoading();
								}
							}else{
								showToast("获取位置信息失败");
								removeLoading();
							}
						}
					});
		}

	};

	/**
	 * Builds one history row stamped with the current time in milliseconds and adds it; the
	 * boolean becomes the text flag, true giving "1" and false "0".
	 */
	private void insertCityDB(String longti, String lat, String city,
			String address, boolean isSearch) {

		SearchCityHistory mCity = new SearchCityHistory();
		mCity.setTime(System.currentTimeMillis());

		mCity.setLontitue(longti);
		mCity.setLat(lat);
		mCity.setCityName(city);
		mCity.setDetail(address);
		String citySearch = "0";
		if (isSearch) {
			citySearch = "1";
		}
		mCity.setCitySearch(citySearch);
		DBUtilsSearchCityHistory db = new DBUtilsSearchCityHistory(this);
		db.addSearchHistory(mCity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clearIcon: {
			String content = inputEt.getText().toString().trim();
			if (!StringUtils.isEmpty(content)) {
				inputEt.setText(null);
			}
		}
			break;
		case R.id.searchText: {
			// This local shadows the contentStr field, so a new search leaves the field holding
			// the query the screen was launched with.
			String contentStr = inputEt.getText().toString().trim();
			if (StringUtils.isEmpty(contentStr)) {
				showToast("请输入要查询的地址");
			} else {
				showLoading();
				// The old rows are removed and the adapter told before the request, because
				// onGetSuggestionResult only appends to addreList.
				addreList.clear();
				locationAdapter.notifyDataSetChanged();
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(contentStr).city(PreferenceUtil.getCurrentCityInfo(this).getString("city")));
			}
			break;
		}
		default:
			break;
		}

	}

	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				}
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				}
			}
		}
	};

	/**
	 * Releases the three search clients created in afterView; each per-tap GeoCoder destroys
	 * itself in its own callback.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSearch.destroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult res) {
		
	}

	/**
	 * Empty text is left out of the intent, so the result screen then reads a null query.
	 */
	public static void launch(Context context, String content) {
		Intent intent = new Intent(context, LocationResultActivity_.class);
		if (!StringUtils.isEmpty(content)) {
			intent.putExtra("data", content);
		}
		context.startActivity(intent);
	}

	/**
	 * Appends rather than replaces: each suggestion's detail is district plus key, so district B
	 * and key C give "BC", and its city is kept separately for the later geocode. A null result or
	 * null suggestion list shows a toast and ends loading; null entries are skipped.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		showLoading();
		if (res == null || res.getAllSuggestions() == null) {
			showToast("未查询到相关信息");
			removeLoading();
			return;
		}
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info != null) {
				LocationBean locals = new LocationBean();
				locals.setDetail(info.district + info.key);
				locals.setCityName(info.city);
				addreList.add(locals);
			}
		}
		locationAdapter.notifyDataSetChanged();
		removeLoading();
	}

}
