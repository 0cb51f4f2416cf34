/*
 * Drives the cake search from the search page to the result grid and a goods' detail, then back to
 * the history the search keeps. openSearch sets cake goods before the page starts, so the history
 * is stored and read under goods type "2". The one-step tests read views straight after clicks,
 * while loads from the server are awaited with settle. The history list's clear button is shown
 * only while entries exist.
 */
package com.renmenix.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.database.DBUtilsSearchHistory;
import com.renmenix.database.SearchHistory;
import com.renmenix.ui.activity.CakeDetailActivity_;
import com.renmenix.ui.activity.SearchActivity_;
import com.renmenix.ui.activity.SearchResultActivity_;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The cake search: words, results, a goods' detail, and the history of the words. */
public class CakeSearchTest extends CakeScreens {

	/**
	 * Goods type must be set before start, because the page reads it on creation to choose the
	 * cake history and results.
	 */
	private SearchActivity_ openSearch() {
		// The home's search button on the cake page: goods type 2.
		PreferenceUtil.setGoodsType(RuntimeEnvironment.getApplication(), 2);
		return start(SearchActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity_.class));
	}

	@Test
	public void searchWithHistoryEntry() throws Exception {
		final SearchActivity_ search = openSearch();
		final ListView history = (ListView) search.findViewById(R.id.listview);
		((EditText) search.findViewById(R.id.searchEt)).setText("芒果");
		search.findViewById(R.id.searchText).performClick();

		// next takes the result screen the click started; the words travel only in its "keyWord"
		// extra.
		final SearchResultActivity_ result = next(search);
		assertEquals("芒果", result.getIntent().getStringExtra("keyWord"));
		final GridView grid = (GridView) result.findViewById(R.id.gridView);
		// The results load asynchronously, so the count line and names are read only once the
		// single matching cell is laid out.
		settle(() -> grid.getChildCount() == 1);
		assertTrue(texts(result).toString(), texts(result).containsAll(
				Arrays.asList("芒果", "芒果慕斯", "白玉兰蛋糕", "共有1个商品符合您的要求")));
		// A cell's click starts the detail with the goods' id as a string extra, here "203".
		grid.getChildAt(0).performClick();
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(CakeDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("203", detail.getStringExtra("goodsId"));

		// Back on the search page the words are kept as cake history.
		search.findViewById(R.id.clearIcon).performClick();
		// Clearing the field brings the history list back, refilled with the kept words.
		settle(() -> history.getChildCount() == 1);
		assertEquals("芒果", ((SearchHistory) history.getAdapter().getItem(0)).getContent());
		assertEquals(View.VISIBLE, search.findViewById(R.id.clear).getVisibility());
		assertTrue(texts(search).containsAll(Arrays.asList("芒果", "清除搜索记录")));
		// Picking a history row puts its words back into the field; no search starts from this
		// alone.
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("芒果", ((EditText) search.findViewById(R.id.searchEt)).getText().toString());

		// Clearing empties the adapter, and with no entries left the clear row hides.
		search.findViewById(R.id.clear).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.clear).getVisibility());
	}

	/** No words: refused with a toast, nothing kept or opened. Words that match nothing: the dialog says so. */
	@Test
	public void emptyWordsRefusedAndNoMatch() throws Exception {
		SearchActivity_ search = openSearch();
		((EditText) search.findViewById(R.id.searchEt)).setText("  ");
		// Two spaces count as no words, so the input is trimmed before the check.
		search.findViewById(R.id.searchText).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// Up to 5 entries of type "2" are read back; an empty list shows the refused words were
		// never kept.
		assertTrue(new DBUtilsSearchHistory(search).getSearchHistory(5, "2").isEmpty());

		((EditText) search.findViewById(R.id.searchEt)).setText("榴莲");
		search.findViewById(R.id.searchText).performClick();
		// Only the result screen opens; the no-match dialog comes later from its load, so it is
		// awaited.
		next(search);
		settle(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(Arrays.asList("没有找到相关的商家或商品"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}
}
