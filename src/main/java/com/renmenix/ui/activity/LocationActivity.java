/*
 * Lets the user pick the current location in three ways: a one-shot device location fix from the
 * address row, a typed address handed to LocationResultActivity, or a stored search-history entry
 * from the list. A successful fix or a picked entry is written through
 * PreferenceUtil.setCurrentCityInfo as longitude, latitude, city and address. The history is
 * reloaded on every onResume, so rows added while another screen was on top show up on return. A
 * footer row placed after the history items deletes the history. The slip button persists an
 * on/off location flag in preferences.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.database.DBUtilsSearchCityHistory;
import com.renmenix.database.SearchCityHistory;
import com.renmenix.ui.adapter.SearchCityListAdapter;
import com.renmenix.util.LocationUtil;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_location)
public class LocationActivity extends MobclickAgentActivity implements AdapterView.OnItemClickListener {
	@ViewById
	LXTitleBarView titleBar;
	@ViewById(R.id.address)
	LinearLayout locationLinear;
	@ViewById(R.id.back)
	ImageView back;
	@ViewById(R.id.location_add)
	TextView addresTv;
	@ViewById(R.id.slipBtn)
	SlipButton slipBtn;
	@ViewById
	ListView listview;
	@ViewById(R.id.clearIcon)
	Button clear;
	@ViewById(R.id.searchEt)
	EditText inputEt;
	@ViewById(R.id.searchText)
	TextView searchTv;
	/**
	 * Inflated once in afterViews and attached only while the history is non-empty; its list
	 * position equals the history size, which is how onItemClick tells it apart from entries.
	 */
	private View footerView;
	private SearchCityListAdapter mAdapter;
	private List<SearchCityHistory> mSearchCityList;
	/**
	 * The location request in flight, kept so onDestroy can unregister it; cleared when that same
	 * request delivers a result.
	 */
	private LocationUtil mLocationUtil;

	/**
	 * Runs once the injected views are bound, before the first onResume, so mSearchCityList and
	 * mAdapter already exist when getCitySeachData uses them.
	 */
	@AfterViews
	void afterViews() {
		locationLinear.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		clear.setOnClickListener(clickListener);
		searchTv.setOnClickListener(clickListener);
		slipBtn.SetOnChangedListener(changedListener);
		slipBtn.setCheck(PreferenceUtil.getLocationState(this));
		mSearchCityList = new ArrayList<SearchCityHistory>();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.activity_search_footer_view, null);
		mAdapter = new SearchCityListAdapter(this);
		listview.setOnItemClickListener(this);
	}

	private SlipButton.OnChangedListener changedListener = new SlipButton.OnChangedListener() {
		public void OnChanged(boolean CheckState) {
			PreferenceUtil.setLocationState(LocationActivity.this, CheckState);
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.address: {
				// The label text doubles as state: only the idle prompt starts a fix, so a tap
				// while a fix is running or after an address is shown closes the screen instead of
				// starting a second request.
				if (addresTv.getText().toString().equals("定位当前位置")) {
					addresTv.setText("定位中...");
					final LocationUtil locations = new LocationUtil(LocationActivity.this);
					mLocationUtil = locations;
					locations.startLocation();
					locations.getLocations(new LocationUtil.LocationShow() {
						@Override
						public void getAddress(BDLocation location) {
							locations.unRegisterLocationListener();
							// Only clears the field if it still holds this request, so another
							// request stored there is kept for onDestroy.
							if (mLocationUtil == locations) {
								mLocationUtil = null;
							}
							String addre = location.getAddrStr();
							String lat = String.valueOf(location.getLatitude());
							String longti = String.valueOf(location
									.getLongitude());
							String city = location.getCity();
							// Success is judged by the address string alone; the coordinates are
							// stored as String.valueOf text, so a latitude of 39.9 is saved as
							// "39.9".
							if (!StringUtils.isEmpty(addre)) {
								addresTv.setText(addre);
								PreferenceUtil.setCurrentCityInfo(LocationActivity.this,
										longti, lat, city, addre, true);
								// The listener is dropped as soon as any result arrives; on failure
								// the label returns to the idle prompt so the next tap retries.
							} else {
								addresTv.setText("定位当前位置");
								showToast("获取当前位置失败");
							}
						}
					});

				} else {
					finish();
				}
				break;
			}
			case R.id.clearIcon: {
				String content = inputEt.getText().toString().trim();
				if (!StringUtils.isEmpty(content)) {
					inputEt.setText(null);
				}
			}
				break;
			case R.id.searchText: {
				String contentString = inputEt.getText().toString().trim();
				// Empty or whitespace-only input only shows a toast; otherwise the trimmed text is
				// passed to the result screen.
				if (StringUtils.isEmpty(contentString)) {
					Toast.makeText(LocationActivity.this, "请输入要切换的地址", Toast.LENGTH_SHORT)
							.show();
				} else {
					LocationResultActivity.launch(LocationActivity.this, contentString);
				}
				break;
			}
			default:
				break;
			}

		}

	};

	public static void launch(Context context) {
		Intent intent = new Intent(context, LocationActivity_.class);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the footer view sits right after the history items and clears them
		if (position == mSearchCityList.size()) {
			clear();
			listview.removeFooterView(footerView);
		} else {
			// Every position below the history size is an adapter row, which is why the footer
			// case is tested first.
			SearchCityHistory mSearchCity = mAdapter.getItem(position);
			PreferenceUtil.setCurrentCityInfo(this,
					mSearchCity.getLontitue(), mSearchCity.getLat(),
					mSearchCity.getCityName(), mSearchCity.getDetail(), true);
			finish();
		}

	}

	void clear() {
		DBUtilsSearchCityHistory db = new DBUtilsSearchCityHistory(this);
		db.delAllSearchHistory();
		mAdapter.clearData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than once in afterViews picks up history written by the result
		// screen.
		getCitySeachData();
	}

	@Override
	protected void onDestroy() {
		// Drops a fix still pending when the screen closes, so its callback does not update a
		// destroyed activity.
		if (mLocationUtil != null) {
			mLocationUtil.unRegisterLocationListener();
			mLocationUtil = null;
		}
		super.onDestroy();
	}

	private void getCitySeachData() {
		mSearchCityList.clear();
		DBUtilsSearchCityHistory dBUtilsSearchCityHistory = new DBUtilsSearchCityHistory(
				this);
		mSearchCityList = dBUtilsSearchCityHistory.getSearchHistory(5L);
		ManagerLog.d("mSearchCityList == >" + mSearchCityList.toString());

		if (mSearchCityList != null) {
			// The footer is removed before it may be re-added so repeated onResume calls never
			// stack footers, and it is added before setAdapter because older Android versions
			// accept footers only before an adapter is set.
			if (listview.getFooterViewsCount() > 0)
				listview.removeFooterView(footerView);
			if (mSearchCityList.size() > 0)
				listview.addFooterView(footerView);
			listview.setAdapter(mAdapter);
			mAdapter.setData(mSearchCityList);
		}
	}

	private void insertCityDB(String longti, String lat, String city,
			String address, String isSearch) {

		SearchCityHistory mCity = new SearchCityHistory();
		mCity.setTime(System.currentTimeMillis());

		mCity.setLontitue(longti);
		mCity.setLat(lat);
		mCity.setCityName(city);
		mCity.setDetail(address);
		mCity.setCitySearch(isSearch);
		DBUtilsSearchCityHistory db = new DBUtilsSearchCityHistory(this);
		db.addSearchHistory(mCity);
	}

}
