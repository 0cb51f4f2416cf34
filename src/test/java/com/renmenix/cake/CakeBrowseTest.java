/*
 * Drives the cake browsing screens against the test server that CakeScreens provides, using settle
 * to wait while pages load. The brand index lists hot brands, then each brand under its letter. A
 * brand's grid resorts on each price tap. Pull-to-refresh reloads from data that the test changes
 * in the store and restores in a finally block. A failed load is forced by pointing the
 * shop.server system property at an unreachable port, which is also restored afterwards. The
 * flash-sale list and SpeedActivity's collection types are read through rows, rowOf and names over
 * the laid-out child views.
 */
package com.renmenix.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshGridView;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.ui.activity.BrandCatoryActivity_;
import com.renmenix.ui.activity.BrandStoryActivity_;
import com.renmenix.ui.activity.CakeBrandNewGVAty_;
import com.renmenix.ui.activity.CakeDetailActivity_;
import com.renmenix.ui.activity.FlashPurchaseActivity_;
import com.renmenix.ui.activity.GenerateOrderActivity_;
import com.renmenix.ui.activity.LXCakeBoutiqueActivity_;
import com.renmenix.ui.activity.SpeedActivity;
import com.renmenix.ui.activity.SpeedActivity_;
import com.renmenix.ui.activity.BrandDetailActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing cakes: the brand index, a brand's goods and their sorting, collections, flash sales. */
public class CakeBrowseTest extends CakeScreens {

	/** The brand index (hot brands, then every brand by letter); a brand's goods, sorted by price up and down. */
	@Test
	public void brandIndexToBrandGoodsSortedByPrice() throws Exception {
		// As the cake home's "more brands" opens it (CakeBrandNewGVAty.launch).
		final CakeBrandNewGVAty_ index = start(CakeBrandNewGVAty_.class,
				new Intent(RuntimeEnvironment.getApplication(), CakeBrandNewGVAty_.class));
		final ListView list = (ListView) index.findViewById(R.id.lv_cake_list);
		settle(() -> texts(index).contains("花漾烘焙"));
		List<String> brands = new ArrayList<String>();
		// Position 0 holds the hot-brand row, so the letter-sorted brands start at 1.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			BrandItem b = (BrandItem) list.getAdapter().getItem(i);
			brands.add(b.getLetter() + " " + b.getBrand_name());
		}
		assertEquals("[B 白玉兰蛋糕, H 花漾烘焙, M 麦香坊, T 甜蜜时光, Y 云朵]", brands.toString());
		// The first seven texts are the three hot brands, then the B header and its brand, then
		// the H header and its brand.
		assertEquals(Arrays.asList("甜蜜时光", "白玉兰蛋糕", "云朵", "B", "白玉兰蛋糕", "H", "花漾烘焙"),
				texts(index).subList(0, 7));

		// Position 4 counts the hot row as 0: 1 is 白玉兰蛋糕, 2 is 花漾烘焙, 3 is 麦香坊 and 4 is 甜蜜时光, the
		// brand the detail then shows.
		list.performItemClick(null, 4, 4);
		final BrandDetailActivity_ brand = next(index);
		final GridView grid = grid(brand);
		settle(() -> grid.getChildCount() == 2);
		assertEquals(Arrays.asList("甜蜜时光", "人气", "新品", "价格", "黑森林", "甜蜜时光", "￥168.0", "草莓奶油", "甜蜜时光",
				"￥158.0"), texts(brand));

		// The first price tap sorts low to high, so 草莓奶油 at 158 leads; the second tap sorts high
		// to low, so 黑森林 at 168 leads. Each reload is awaited through the text of the first cell.
		brand.findViewById(R.id.price).performClick();
		settle(() -> text(grid.getChildAt(0), R.id.tv_1).equals("草莓奶油"));
		assertEquals("[草莓奶油, 黑森林]", names(grid).toString());
		brand.findViewById(R.id.price).performClick();
		settle(() -> text(grid.getChildAt(0), R.id.tv_1).equals("黑森林"));
		assertEquals("[黑森林, 草莓奶油]", names(grid).toString());

		// The title opens the brand's story.
		brand.findViewById(R.id.title).performClick();
		// The title tap starts the story screen with the brand's name and a URL ending in the
		// story page.
		Intent story = shadowOf(brand).getNextStartedActivity();
		assertEquals(BrandStoryActivity_.class.getName(), story.getComponent().getClassName());
		assertEquals("甜蜜时光", story.getStringExtra("dataName"));
		assertTrue(story.getStringExtra("dataUrl").endsWith("/page/story_cake"));
	}

	/** The best sellers refresh to the server's new list; a refused or failed load ends the pull and says so. */
	@Test
	public void bestSellersRefreshAndARefusedOrFailedLoadEndsThePull() throws Exception {
		// Type 3 opens the 精选推荐 list of four goods.
		final BrandDetailActivity_ best = start(BrandDetailActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity_.class).putExtra("type", 3));
		settle(() -> names(grid(best)).size() == 4);
		assertEquals("精选推荐", text(best, R.id.title));
		// The served data is changed under the store's lock. Collection 3 is 水果系列 with two goods,
		// as the collection test below also expects.
		synchronized (store()) {
			store().data.addProperty("recommend_collection", "3");
		}
		try {
			pullDown(best);
			// Waits both for the two new goods and for the refresh to end.
			settle(() -> names(grid(best)).size() == 2 && !pull(best).isRefreshing());
		} finally {
			synchronized (store()) {
				store().data.addProperty("recommend_collection", "1");
			}
		}
		assertEquals("水果系列", text(best, R.id.title));

		// A brand that the server no longer has.
		start(BrandDetailActivity_.class, brandIntent("99", "旧品牌"));
		waitFor(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));

		final SpeedActivity_ speed = start(SpeedActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), SpeedActivity_.class).putExtra("data", new Bundle()));
		settle(() -> names(grid(speed)).size() == 3);
		System.setProperty("shop.server", "http://127.0.0.1:1"); // out of reach
		try {
			pullDown(speed);
			// Only the end of the refresh is awaited; the failed load ends it and raises the toast
			// that is checked next.
			settle(() -> !pull(speed).isRefreshing());
		} finally {
			// Restored even when the wait fails, so later loads reach the test server again.
			System.setProperty("shop.server", server.url());
		}
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
	}

	/** A link without a value, and a launch without data, open their screens as the extras say. */
	@Test
	public void aLinkWithoutAValueOrALaunchWithoutDataOpensAsTheExtrasSay() throws Exception {
		// The link has a scheme and host but no value, so the brand comes from the id and name
		// extras.
		final BrandDetailActivity_ brand = start(BrandDetailActivity_.class,
				brandIntent("21", "甜蜜时光").setData(Uri.parse("renmenix://brand")));
		settle(() -> names(grid(brand)).size() == 2);
		assertEquals("甜蜜时光", text(brand, R.id.title));
		final BrandCatoryActivity_ menu = start(BrandCatoryActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandCatoryActivity_.class).putExtra("shopid", "101")
						.putExtra("shopname", "晨光咖啡").setData(Uri.parse("renmenix://menu")));
		// The menu counts as loaded once a price text starting with ￥ and a space shows.
		settle(() -> String.join("|", texts(menu)).contains("￥ "));
		// Launching with null data still opens the express list under its default title.
		SpeedActivity.launch(brand, null);
		final SpeedActivity_ speed = next(brand);
		settle(() -> names(grid(speed)).size() == 3);
		assertEquals("极速达", text(speed.findViewById(R.id.titleBar), R.id.title));
	}

	static EDUPullToRefreshGridView pull(Activity a) {
		return (EDUPullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid);
	}

	/** A finger's pull down the grid from its top, which starts a refresh. */
	static void pullDown(Activity a) {
		EDUPullToRefreshGridView pull = pull(a);
		// Six synthetic events 10 ms apart: down at 5% of the grid's height, moves to 10%, 15%,
		// 50% and 95%, then up at 95%. On a 1000-pixel grid the y values are 50, 100, 150, 500,
		// 950 and 950.
		long t = SystemClock.uptimeMillis();
		float[] ys = { 0.05f, 0.1f, 0.15f, 0.5f, 0.95f, 0.95f };
		for (int k = 0; k < ys.length; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, 100, ys[k] * pull.getHeight(), 0));
		}
		// The gesture must have started a refresh before the caller waits for that refresh to end.
		assertTrue(pull.isRefreshing());
	}

	/** The flash sales, each with its state; a running one can be bought at once, any opens its detail. */
	@Test
	@Config(qualifiers = "w360dp-h1000dp")
	public void flashSalesWithTheirState() throws Exception {
		final FlashPurchaseActivity_ flash = start(FlashPurchaseActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), FlashPurchaseActivity_.class));
		final ListView list = ((EDUPullToRefreshListView) flash.findViewById(R.id.listView)).getRefreshableView();
		settle(() -> rows(list).size() == 4);
		// Only the rows marked 离结束还有 carry the buy button.
		assertEquals("[草莓奶油 离开抢还有 ￥128 ￥158, 芒果慕斯 离结束还有 ￥99 ￥138 立即抢购, "
				+ "提拉米苏 活动已结束 ￥118 ￥148, 云朵芝士 离结束还有 ￥88 ￥128 立即抢购]", rows(list).toString());
		View running = rowOf(list, "芒果慕斯");
		// The running row shows its stock as 还剩, a number and 个.
		assertTrue(text(running, R.id.stock_number).matches("还剩\\d+个"));

		running.findViewById(R.id.immediate_buy).performClick();
		Intent order = shadowOf(flash).getNextStartedActivity();
		assertEquals(GenerateOrderActivity_.class.getName(), order.getComponent().getClassName());
		// Buying at once orders one item of size 2004.
		assertEquals("[{\"size_id\":2004,\"goods_number\":1}]", order.getStringExtra("data"));

		View ended = rowOf(list, "提拉米苏");
		// An ended sale still opens its detail, with shanGou set to true.
		list.performItemClick(ended, list.getPositionForView(ended), 0);
		Intent detail = shadowOf(flash).getNextStartedActivity();
		assertEquals(CakeDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("205", detail.getStringExtra("goodsId"));
		assertTrue(detail.getBooleanExtra("shanGou", false));
	}

	/**
	 * Children without a goods_name view are skipped, and null is returned when no laid-out row
	 * shows the name.
	 */
	static View rowOf(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.goods_name) != null && text(row, R.id.goods_name).equals(name)) {
				return row;
			}
		}
		return null;
	}

	/** Name, state, prices and whether the buy button shows, for each laid out row. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Children without a goods_name view are left out of the list.
			if (row.findViewById(R.id.goods_name) != null) {
				out.add(text(row, R.id.goods_name) + " " + text(row, R.id.titleTv) + " " + text(row, R.id.discount_price)
						+ " " + text(row, R.id.normal_price)
						+ (row.findViewById(R.id.immediate_buy).getVisibility() == View.VISIBLE ? " 立即抢购" : ""));
			}
		}
		return out;
	}

	/** A collection from the cake home, and the express, best-selling, newest and banner collection lists. */
	@Test
	public void collectionAndSortedLists() throws Exception {
		// As the cake home's subject row opens it (LXCakeBoutiqueActivity.launch).
		final LXCakeBoutiqueActivity_ boutique = start(LXCakeBoutiqueActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), LXCakeBoutiqueActivity_.class)
						.putExtra("id", "2").putExtra("title", "生日专题"));
		// Collection 2, opened with an id and a title, shows three goods under that title.
		settle(() -> names(grid(boutique)).size() == 3);
		assertEquals("[黑森林, 草莓奶油, 抹茶千层]", names(grid(boutique)).toString());
		assertEquals(Arrays.asList("生日专题", "黑森林", "甜蜜时光", "￥168.0"), texts(boutique).subList(0, 4));

		String[] expected = { "极速达 [芒果慕斯, 黑森林, 提拉米苏]",
				"热销排行 [云朵芝士, 芒果慕斯, 黑森林, 提拉米苏, 草莓奶油, 抹茶千层]",
				"新品上架 [云朵芝士, 抹茶千层, 草莓奶油, 提拉米苏, 黑森林, 芒果慕斯]",
				"水果系列 [草莓奶油, 芒果慕斯]" };
		// Types 0 to 2 as the home's shortcut row (HomeSecondView) opens them, 3 as a collection banner does.
		for (int type = 0; type < 4; type++) {
			Bundle data = new Bundle();
			data.putInt("type", type);
			// Only type 3 needs a collection_id; types 0 to 2 pass just the type.
			if (type == 3) {
				data.putString("collection_id", "3");
			}
			final SpeedActivity_ speed = start(SpeedActivity_.class,
					new Intent(RuntimeEnvironment.getApplication(), SpeedActivity_.class).putExtra("data", data));
			// The name count comes from the expected text: "极速达 [芒果慕斯, 黑森林, 提拉米苏]" splits on
			// commas into 3 parts. This works because no name contains a comma.
			final int n = expected[type].split(",").length;
			settle(() -> names(grid(speed)).size() == n);
			// The title and grid order of each type must match its expected entry.
			assertEquals(expected[type], text(speed.findViewById(R.id.titleBar), R.id.title) + " " + names(grid(speed)));
		}
	}
}
