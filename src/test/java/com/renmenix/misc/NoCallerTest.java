/*
 * Starts screens and fragments directly here, from bare intents or fragment transactions, and
 * checks that each still loads from the test server and acts on what it shows. The first test
 * covers the about, help and opinion screens, including the web pages two of them open and a
 * feedback entry the opinion screen writes to the store. The second seeds the cart through a
 * direct server call, then swaps cart, sort and coupon fragments one after another into the old
 * main screen's content area through show. Both tests log in first so the screens have a user
 * token.
 */
package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmenix.R;
import com.renmenix.ui.activity.AboutActivity_;
import com.renmenix.ui.activity.AboutLouxiaActivity_;
import com.renmenix.ui.activity.CartActivity_;
import com.renmenix.ui.activity.HelpFeedActivity_;
import com.renmenix.ui.activity.MainActivity_;
import com.renmenix.ui.activity.OpinionActivity_;
import com.renmenix.ui.activity.WebActivity_;
import com.renmenix.ui.fragment.CartFragment_;
import com.renmenix.ui.fragment.CouponeFragment_;
import com.renmenix.ui.fragment.FilteSortFragment_;
import com.renmenix.ui.fragment.PastCouponeFragment_;
import com.renmenix.ui.fragment.UnCouponeFragment_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.Store;

/** The screens and fragments that nothing opens still open and do their work when started. */
public class NoCallerTest extends MiscScreens {

	/**
	 * An explicit intent with no extras, so each screen starts with whatever defaults it applies
	 * when nothing is passed in.
	 */
	private static <T extends Activity> T screen(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@Test
	public void aboutHelpAndOpinionScreensWork() throws Exception {
		Store.User user = login();
		AboutActivity_ about = screen(AboutActivity_.class);
		assertEquals("关于我们", text(about, R.id.title));
		click(about, R.id.privateLayout);
		WebActivity_ page = awaitNext(about);
		assertEquals("隐私声明", text(page, R.id.title));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView))
				.getLastLoadDataWithBaseURL().data.contains("<h3>隐私声明</h3>"));

		final HelpFeedActivity_ help = screen(HelpFeedActivity_.class);
		assertEquals("帮助反馈", text(help, R.id.title));
		// The click is repeated on every poll until a start request appears, so clicks made before
		// the screen is ready to answer are simply tried again.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				help.findViewById(R.id.send_way).performClick();
				return shadowOf(help).peekNextStartedActivity() != null;
			}
		});
		page = next(help);
		assertEquals("配送方式", text(page, R.id.title));
		assertEquals(server.url() + "/page/help_delivery",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		OpinionActivity_ opinion = screen(OpinionActivity_.class);
		type(opinion, R.id.opinionEt, "蛋糕很好吃 " + user.mobile);
		type(opinion, R.id.contastEt, user.mobile);
		type(opinion, R.id.nickNameEt, "小王");
		click(opinion, R.id.commit);
		awaitToast("您的建议已提交成功");
		synchronized (store()) {
			// The newest entry is the one just sent, provided nothing else has added feedback
			// since the toast appeared.
			JsonObject sent = store().feedback.get(store().feedback.size() - 1);
			assertEquals("蛋糕很好吃 " + user.mobile, sent.get("content").getAsString());
			assertEquals("小王", sent.get("name").getAsString());
		}
		// The contact and nickname are kept for the next time.
		assertEquals("小王", text(screen(OpinionActivity_.class), R.id.nickNameEt));
	}

	@Test
	public void bareScreensAndHostlessFragmentsOpen() throws Exception {
		Store.User user = login();
		// One cart row of size 1031 with a quantity of 2, so the cart page below shows 1 in its
		// badge and 2 items in its total after select all.
		JsonObject add = new JsonObject();
		add.addProperty("token", user.token);
		add.addProperty("size_id", "1031");
		add.addProperty("goods_number", "2");
		server.call("cart_add", add);

		assertTrue(texts(screen(CartActivity_.class).getWindow().getDecorView()).contains("购物车"));
		assertTrue(texts(screen(AboutLouxiaActivity_.class).getWindow().getDecorView()).contains("关于我们"));
		final MainActivity_ main = screen(MainActivity_.class);
		assertTrue(texts(main.findViewById(R.id.bottomBar)).containsAll(Arrays.asList("首页", "甄品", "购物车", "我的")));

		// The old home's cart page: the user's cart, select all, delete.
		show(main, CartFragment_.builder().build());
		final ListView list = (ListView) main.findViewById(R.id.listView);
		awaitText(list, "芒果班戟");
		assertEquals("1", text(main, R.id.cart_number));
		main.findViewById(R.id.allCheckBtn).performClick();
		assertEquals("共2件商品", text(main, R.id.totalCountTv));
		assertEquals("￥50.00", ((TextView) main.findViewById(R.id.bottom).findViewById(R.id.priceTv))
				.getText().toString());
		// Deleting the only row empties the cart, which is why the empty layout shows, the store's
		// cart size drops to 0 and the badge is hidden.
		list.getChildAt(0).findViewById(R.id.delBtn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.emptyLayout).isShown();
			}
		});
		synchronized (store()) {
			assertEquals(0, user.cart.size());
		}
		assertEquals(View.GONE, main.findViewById(R.id.cart_number).getVisibility());

		Fragment sort = show(main, FilteSortFragment_.builder().build());
		assertTrue(texts(sort.getView()).containsAll(Arrays.asList("默认排序", "按价格从高到低")));
		tapRow((ListView) sort.getView().findViewById(R.id.listview), "人气最高");
		// Picking a sort row removes the fragment; depending on timing it is either still being
		// removed or already detached, so either state passes.
		assertTrue(sort.isRemoving() || !sort.isAdded());
		assertTrue(texts(show(main, UnCouponeFragment_.builder().build()).getView()).contains("没有可用的优惠券"));
		assertTrue(texts(show(main, PastCouponeFragment_.builder().build()).getView()).contains("没有已过期的优惠券"));
		assertTrue(show(main, CouponeFragment_.builder().build()).getView().findViewById(R.id.listView).isShown());
	}

	/**
	 * Replaces whatever fills mainContent, tagged by the fragment's simple class name; commitNow
	 * makes the view exist on return, and the one-second advance lets its first load and any
	 * delayed work run before the caller inspects it.
	 */
	private static Fragment show(MainActivity_ main, Fragment fragment) {
		main.getSupportFragmentManager().beginTransaction()
				.replace(R.id.mainContent, fragment, fragment.getClass().getSimpleName()).commitNow();
		later(1);
		return fragment;
	}
}
