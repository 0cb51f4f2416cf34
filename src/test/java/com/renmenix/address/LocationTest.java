/*
 * Drives the place screens of the home in tea mode (type 1) through the stored preferences and the
 * place-history database. A search from the home goes through the result list. Picking a result
 * stores city, detail, coordinates and isSearch in the current city info, adds one history row and
 * starts the home again in type 1. The place screen lists saved history newest first with a clear
 * footer, refuses an empty search, stores its switch and takes the device location. A search with
 * nothing found shows a toast and an empty list.
 */
package com.renmenix.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.database.DBUtilsSearchCityHistory;
import com.renmenix.database.SearchCityHistory;
import com.renmenix.ui.activity.LocationActivity_;
import com.renmenix.ui.activity.LocationResultActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The tea home's place: device location, search, the history of places. */
public class LocationTest extends AppTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void aSearchToAPickedPlaceSetsTheTeaHomesCity() throws Exception {
		final Activity home = start(PMMainActivity_.class, new Intent(app(), PMMainActivity_.class).putExtra("type", 1));
		// Waits for the device location to fill in the city before clicking, so the home is ready
		// when the place screen opens.
		waitFor(() -> "上海市".equals(PreferenceUtil.getCurrentCityInfo(app()).getString("city")));
		home.findViewById(R.id.pmlocation_cover).findViewById(R.id.layout_location).performClick();
		Activity location = next(home);

		((EditText) location.findViewById(R.id.searchEt)).setText("南京");
		location.findViewById(R.id.searchText).performClick();
		final Activity result = next(location);
		final ListView list = (ListView) result.findViewById(R.id.search_result);
		// Results load in the background, so the list is polled until both rows are there.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("上海市", "黄浦区南京东路"), texts(AddressBookTest.row(list, 0)));
		assertEquals(Arrays.asList("上海市", "静安区静安寺"), texts(AddressBookTest.row(list, 1)));

		AddressBookTest.tapRow(list, 0);
		// The result screen finishes some time after the pick rather than at once, so this is
		// waited for too.
		waitFor(() -> result.isFinishing());
		Bundle info = PreferenceUtil.getCurrentCityInfo(app());
		assertEquals("上海市", info.getString("city"));
		assertEquals("上海市黄浦区南京东路", info.getString("detail"));
		assertEquals("31.238", info.getString("lat"));
		assertEquals("121.481", info.getString("longti"));
		assertTrue(info.getBoolean("isSearch"));
		List<SearchCityHistory> history = new DBUtilsSearchCityHistory(app()).getSearchHistory(5L);
		// Exactly one history row holds the picked place, marked with citySearch "1".
		assertEquals(1, history.size());
		assertEquals("上海市黄浦区南京东路", history.get(0).getDetail());
		assertEquals("1", history.get(0).getCitySearch());

		// The result screen started a home again with type 1. Building a home from that intent
		// shows that it displays the picked detail.
		Intent again = shadowOf(result).getNextStartedActivity();
		assertEquals(1, again.getIntExtra("type", 0));
		final Activity tea = Robolectric.buildActivity(PMMainActivity_.class, again).setup().get();
		waitFor(() -> texts(tea.getWindow().getDecorView()).contains("上海市黄浦区南京东路"));
	}

	/**
	 * Writes one history row stamped with the current time, as a search would; rows saved later
	 * are listed first.
	 */
	private static void saveHistory(String city, String detail, String lat, String lng) {
		SearchCityHistory row = new SearchCityHistory();
		row.setTime(System.currentTimeMillis());
		row.setCityName(city);
		row.setDetail(detail);
		row.setLat(lat);
		row.setLontitue(lng);
		row.setCitySearch("1");
		new DBUtilsSearchCityHistory(app()).addSearchHistory(row);
	}

	@Test
	public void historyLocateAndSwitch() throws Exception {
		// Saved in this order, so 上海 has the later time and comes first in the list.
		saveHistory("北京市", "北京市东城区王府井", "39.9149", "116.411");
		saveHistory("上海市", "上海市黄浦区外滩", "31.24", "121.49");
		Intent intent = new Intent(app(), LocationActivity_.class);
		final Activity location = start(LocationActivity_.class, intent);
		ListView list = (ListView) location.findViewById(R.id.listview);
		assertEquals(Arrays.asList("上海市", "上海市黄浦区外滩"), texts(AddressBookTest.row(list, 0)));
		assertEquals(Arrays.asList("北京市", "北京市东城区王府井"), texts(AddressBookTest.row(list, 1)));
		// Position 2 is the footer that clears the history, not a place.
		assertEquals(Arrays.asList("清除搜索记录"), texts(AddressBookTest.row(list, 2)));

		// empty search words
		location.findViewById(R.id.searchText).performClick();
		assertEquals("请输入要切换的地址", ShadowToast.getTextOfLatestToast());
		// With empty search words only a toast shows and no screen is started.
		assertTrue(shadowOf(location).peekNextStartedActivity() == null);

		// the location switch is the stored setting
		location.findViewById(R.id.slipBtn).performClick();
		// One click on the switch leaves the stored location state false.
		assertFalse(PreferenceUtil.getLocationState(app()));

		// the device location
		final TextView label = (TextView) location.findViewById(R.id.location_add);
		location.findViewById(R.id.address).performClick();
		// The device location arrives later, so the label is polled; the same place is then stored
		// with latitude 31.2323.
		waitFor(() -> label.getText().toString().equals("上海市黄浦区人民广场"));
		assertEquals("上海市黄浦区人民广场", PreferenceUtil.getCurrentCityInfo(app()).getString("detail"));
		assertEquals("31.2323", PreferenceUtil.getCurrentCityInfo(app()).getString("lat"));

		// a place chosen before
		AddressBookTest.tapRow(list, 1);
		assertTrue(location.isFinishing());
		Bundle info = PreferenceUtil.getCurrentCityInfo(app());
		assertEquals("北京市", info.getString("city"));
		assertEquals("北京市东城区王府井", info.getString("detail"));
		assertEquals("116.411", info.getString("longti"));

		// the footer clears the history
		ListView again = (ListView) start(LocationActivity_.class, intent).findViewById(R.id.listview);
		AddressBookTest.tapRow(again, 2);
		assertTrue(new DBUtilsSearchCityHistory(app()).getSearchHistory(5L).isEmpty());
		// Clearing empties both the database and the list, the footer included.
		assertEquals(0, again.getCount());
	}

	@Test
	public void aSearchWithNoPlaceFoundSaysSo() throws Exception {
		// The result screen needs a current city to search from. The second argument is the
		// latitude, the value the device-location check above reads back as lat.
		PreferenceUtil.setCurrentCityInfo(app(), "121.4754", "31.2323", "上海市", "上海市黄浦区人民广场", false);
		Activity result = start(LocationResultActivity_.class,
				new Intent(app(), LocationResultActivity_.class).putExtra("data", "火星基地"));
		// No place matches these words, so the toast appears and the list stays empty.
		waitFor(() -> "未查询到相关信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) result.findViewById(R.id.search_result)).getAdapter().getCount());
	}
}
