package com.renmenix.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.renmenix.R;
import com.renmenix.bean.ShopBean;
import com.renmenix.ui.activity.BrandActivity_;
import com.renmenix.ui.activity.BrandCatoryActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** BrandActivity: the shops of a brand category near the user, its category and sort popups. */
public class TeaShopsTest extends TeaBase {

	/** As the tea home's category bar opens it (PMainTypeBar: extras id and name). */
	private static Activity shopsOf(String catId, String catName) {
		return start(BrandActivity_.class, new Intent(app(), BrandActivity_.class).putExtra("id", catId).putExtra("name", catName));
	}

	/** Picks a row of a PopupButton's list, as a tap on it does. */
	private static void pick(Activity screen, int popup, int position) {
		screen.findViewById(popup).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		ListView lv = (ListView) window.getContentView().findViewById(R.id.lv);
		lv.performItemClick(null, position, position);
		assertFalse(window.isShowing());
	}

	private static String list(Activity screen) {
		return shown(((EDUPullToRefreshListView) screen.findViewById(R.id.pull_refresh_grid)).getRefreshableView());
	}

	/** The names of all the shops in the list, shown or below. */
	private static List<String> names(Activity screen) {
		ListView lv = ((EDUPullToRefreshListView) screen.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) instanceof ShopBean) {
				names.add(((ShopBean) lv.getItemAtPosition(i)).getBrand_name());
			}
		}
		return names;
	}

	@Test
	public void shopsOfACategoryByDistanceThenBySalesAndAShopOpensItsMenu() throws Exception {
		// Between the two coffee shops of the catalogue: the 静安寺 one (150 sold) is the nearer.
		locatedAt("121.46", "31.228");
		// 晨光咖啡 人民广场店 (320 sold) comes without a first-order reduction: its row shows none.
		JsonObject shop101 = store().data.getAsJsonArray("shops").get(0).getAsJsonObject();
		shop101.addProperty("reduction_price", "");
		final Activity shops = shopsOf("1", "咖啡");
		try {
			settle(() -> list(shops).contains("320份"));
		} finally {
			shop101.addProperty("reduction_price", "5");
		}
		ListView rows = ((EDUPullToRefreshListView) shops.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		assertEquals(View.GONE, row(rows, "20元起送|最近销售320份").findViewById(R.id.first_layout).getVisibility());
		String shown = list(shops);
		assertTrue(shown, shown.indexOf("最近销售150份") < shown.indexOf("最近销售320份"));
		assertFalse(shown, shown.contains("茶语时光"));
		assertTrue(shown(shops.findViewById(R.id.pop1)).equals("咖啡"));

		pick(shops, R.id.pop2, 1);
		settle(() -> list(shops).indexOf("320份") < list(shops).indexOf("150份"));
		assertEquals("销量排序", shown(shops.findViewById(R.id.pop2)));

		tapRow(rows, "20元起送|最近销售320份");
		Intent opened = shadowOf(shops).getNextStartedActivity();
		assertEquals(BrandCatoryActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("shopid"));
		assertEquals("晨光咖啡", opened.getStringExtra("shopname"));
	}

	@Test
	public void aCategoryWithNoShopInReachShowsNoDataThenAllCategoriesListThemAll() throws Exception {
		// The only bakery (外滩, radius 3 km) is 3.1 km away.
		locatedAt("121.46", "31.228");
		final Activity shops = shopsOf("4", "烘焙点心");
		settle(() -> shops.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("未查询到相关门店，请尝试其他分类", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shops.findViewById(R.id.pull_refresh_grid).getVisibility());

		pick(shops, R.id.pop1, 0);
		settle(() -> shops.findViewById(R.id.pull_refresh_grid).getVisibility() == View.VISIBLE);
		assertEquals("全部分类", shown(shops.findViewById(R.id.pop1)));
		assertTrue(list(shops), list(shops).startsWith("晨光咖啡|20元起送|最近销售150份"));
		assertEquals("[晨光咖啡, 晨光咖啡, 甜心工坊, 茶语时光]", names(shops).toString());
		assertEquals(View.GONE, shops.findViewById(R.id.nodata).getVisibility());
	}
}
