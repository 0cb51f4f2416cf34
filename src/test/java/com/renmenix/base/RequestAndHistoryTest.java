/*
 * Checks that a new Request takes its city id from the goods type stored in preferences: 1 gives
 * the tea city and 2 gives the cake city. It also checks that search history is kept per type,
 * newest first, and is deleted by type.
 */
package com.renmenix.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renmenix.AppTest;
import com.renmenix.bean.CityBean;
import com.renmenix.bean.request.Request;
import com.renmenix.database.DBUtilsSearchHistory;
import com.renmenix.database.SearchHistory;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rules of the base classes that every screen rests on. */
public class RequestAndHistoryTest extends AppTest {

	private static CityBean city(int id) {
		CityBean city = new CityBean();
		city.setId(id);
		return city;
	}

	@Test
	public void aRequestCarriesTheCityOfTheCurrentGoodsType() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtil.setCurrentCity(context, city(7));
		PreferenceUtil.setCakeCurrentCity(context, city(9));

		PreferenceUtil.setGoodsType(context, 1);
		// Goods type 1 picks the tea city, id 7.
		assertEquals(7, new Request().getCity_id());
		PreferenceUtil.setGoodsType(context, 2);
		Request cake = new Request();
		assertEquals(9, cake.getCity_id());
		// setCity_id(false) keeps the cake city 9, while setCity_id() with no argument switches to
		// the tea city 7.
		cake.setCity_id(false);
		assertEquals(9, cake.getCity_id());
		cake.setCity_id();
		assertEquals(7, cake.getCity_id());
	}

	@Test
	public void searchHistoryKeepsTheNewestOfOneType() {
		DBUtilsSearchHistory db = new DBUtilsSearchHistory(RuntimeEnvironment.getApplication());
		for (String word : new String[] { "奶茶", "咖啡", "蛋糕", "甜品" }) {
			SearchHistory row = new SearchHistory();
			row.setContent(word);
			row.setType(word.equals("蛋糕") ? "2" : "1");
			db.addSearchHistory(row);
		}
		// There are three type-1 rows; a limit of 2 returns the two newest, latest first: 甜品 then
		// 咖啡.
		List<SearchHistory> tea = db.getSearchHistory(2, "1");
		assertEquals(2, tea.size());
		assertEquals("甜品", tea.get(0).getContent());
		assertEquals("咖啡", tea.get(1).getContent());

		// The delete returns 3 for the type-1 rows and leaves the single type-2 row, 蛋糕.
		assertEquals(3, db.delAllSearchHistory("1"));
		assertEquals(1, db.getSearchHistory(10, "2").size());
	}
}
