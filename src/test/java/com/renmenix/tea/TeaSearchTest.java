/*
 * Drives the tea search screen and its results screen. search() sets goods type 1, builds the
 * screen with clear-top and single-top flags, and waits until the hot-word grid lists its three
 * words. history() counts the stored search-history rows, so tests compare it before and after a
 * search. A hot word opens the results with that word as keyWord, fills the search box and is kept
 * in the history until the footer row clears it. A typed word finds one shop, whose row opens its
 * menu. A blank word is refused without a search or a history entry, and a word that matches
 * nothing opens results that show a dialog and an empty list.
 */
package com.renmenix.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.database.DBUtilsSearchHistory;
import com.renmenix.ui.activity.BrandCatoryActivity_;
import com.renmenix.ui.activity.LXSearchActivity_;
import com.renmenix.ui.activity.LXSearchPmResultActivity_;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LXSearchActivity (tea): hot words, history, the search word; LXSearchPmResultActivity: the shops found. */
public class TeaSearchTest extends TeaBase {

	/** As the tea home's search icon opens it (PmLocationTitleView), the tea page chosen. */
	private static ActivityController<LXSearchActivity_> search() throws Exception {
		// The goods type is set before the activity is built so it is already in place when the
		// screen starts.
		PreferenceUtil.setGoodsType(app(), 1);
		ActivityController<LXSearchActivity_> search = Robolectric.buildActivity(LXSearchActivity_.class,
				new Intent(app(), LXSearchActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
		final Activity screen = search.get();
		settle(() -> shown(screen.findViewById(R.id.category_gridview)).equals("咖啡|奶茶|双皮奶"));
		return search;
	}

	private static int history() {
		// Counts the rows getSearchHistory returns for these arguments; only the change between
		// calls matters to the tests.
		return new DBUtilsSearchHistory(app()).getSearchHistory(5L, "1").size();
	}

	@Test
	public void aHotWordSearchesAndStaysInTheHistoryUntilCleared() throws Exception {
		ActivityController<LXSearchActivity_> controller = search();
		final Activity search = controller.get();
		// tapRow passes the grid's real position and id, so the item-click handler gets the same
		// values a finger tap would.
		tapRow((GridView) search.findViewById(R.id.category_gridview), "奶茶");
		Intent result = shadowOf(search).getNextStartedActivity();
		assertEquals(LXSearchPmResultActivity_.class.getName(), result.getComponent().getClassName());
		assertEquals("奶茶", result.getStringExtra("keyWord"));
		assertEquals("奶茶", ((EditText) search.findViewById(R.id.searchEt)).getText().toString());

		// Back from the results: the history lists the word above the footer that clears it.
		controller.pause().resume();
		final ListView list = (ListView) search.findViewById(R.id.listview);
		settle(() -> shown(list).equals("奶茶|清除搜索记录"));
		assertEquals(1, history());
		// The clear action is a footer row of the same list, so it is tapped like an item.
		tapRow(list, "清除搜索记录");
		assertEquals(0, history());
		settle(() -> !shown(list).contains("奶茶"));
	}

	@Test
	public void aTeaSearchListsTheMatchingShopWhichOpensItsMenu() throws Exception {
		// The location is set before searching so the results screen has coordinates and city 2.
		locatedAt("121.4754", "31.2323");
		Activity search = search().get();
		((EditText) search.findViewById(R.id.searchEt)).setText(" 珍珠 ");
		// The typed word has spaces around it, and the search still finds the shop whose goods
		// include it.
		search.findViewById(R.id.searchText).performClick();
		final Activity found = next(search);
		final ListView list = (ListView) found.findViewById(R.id.listView_pm);
		settle(() -> shown(list).contains("茶语时光"));
		assertEquals("15元起送|最近销售560份", shown(row(list, "茶语时光").findViewById(R.id.brand_number)));
		// Exactly one shop matches, so the adapter holds a single row.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shown(found).contains("珍珠"));

		tapRow(list, "茶语时光");
		Intent menu = shadowOf(found).getNextStartedActivity();
		assertEquals(BrandCatoryActivity_.class.getName(), menu.getComponent().getClassName());
		assertEquals("103", menu.getStringExtra("shopid"));
	}

	@Test
	public void anEmptyWordIsRefusedAndAWordThatNoShopMatchesIsSaid() throws Exception {
		locatedAt("121.4754", "31.2323");
		Activity search = search().get();
		((EditText) search.findViewById(R.id.searchEt)).setText("   ");
		search.findViewById(R.id.searchText).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// Spaces alone are refused: a toast, no started activity and no history row.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals(0, history());

		((EditText) search.findViewById(R.id.searchEt)).setText("火锅");
		// A word that no shop matches still opens the results screen, which then reports that
		// nothing was found in a dialog.
		search.findViewById(R.id.searchText).performClick();
		final Activity found = next(search);
		settle(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("没有找到相关的商家或商品", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		assertEquals(0, ((ListView) found.findViewById(R.id.listView_pm)).getAdapter().getCount());
		// The list also shows no text from other shops, so nothing unrelated is listed.
		assertFalse(shown(found.findViewById(R.id.listView_pm)).contains("咖啡"));
	}
}
