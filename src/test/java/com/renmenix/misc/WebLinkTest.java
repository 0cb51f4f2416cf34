package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.ui.activity.BrandCatoryActivity_;
import com.renmenix.ui.activity.BrandDetailActivity_;
import com.renmenix.ui.activity.CakeDetailActivity_;
import com.renmenix.ui.activity.CreatOrderActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.activity.WebActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A web page's com.renmenix:// links open the app's screens; other links stay in the page. */
public class WebLinkTest extends MiscScreens {

	/**
	 * Assigned by the test before the first tap and shared with tap.
	 */
	private WebActivity_ web;
	private WebView view;

	/** The user taps a link of the page: answers the screen that it started. */
	private Intent tap(String link) {
		// Calls shouldOverrideUrlLoading directly instead of loading a page; the next started
		// intent is then null when the link stayed in the page.
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.shouldOverrideUrlLoading(view, link);
		return shadowOf(web).getNextStartedActivity();
	}

	private static void assertScreen(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void deepLinksOpenTheirScreens() throws Exception {
		// As a home banner of the link type opens its page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity_.class);
		intent.putExtra("url", server.url() + "/page/about_us");
		intent.putExtra("name", "关于我们");
		// With content null the screen loads the url extra, as the last-loaded URL check below
		// confirms.
		intent.putExtra("content", (String) null);
		web = start(WebActivity_.class, intent);
		view = (WebView) web.findViewById(R.id.webView);
		assertEquals("关于我们", text(web, R.id.title));
		assertEquals(server.url() + "/page/about_us", shadowOf(view).getLastLoadedUrl());

		Intent goods = tap("com.renmenix://goodsdetail?goods_id=201");
		assertScreen(CakeDetailActivity_.class, goods);
		assertEquals("201", goods.getStringExtra("goodsId"));
		Intent brand = tap("com.renmenix://brand?brand_id=21");
		assertScreen(BrandDetailActivity_.class, brand);
		// brand_id arrives wrapped in a serializable BrandItem under "data", and the screen is
		// started with a type extra of 2.
		assertEquals("21", ((BrandItem) brand.getSerializableExtra("data")).getId());
		assertEquals(2, brand.getIntExtra("type", 0));
		Intent shop = tap("com.renmenix://pmgoodslist?shop_id=104");
		assertScreen(BrandCatoryActivity_.class, shop);
		assertEquals("104", shop.getStringExtra("shop_id"));
		Intent order = tap("com.renmenix://orderright?size_id=2011&goods_number=2");
		assertScreen(CreatOrderActivity_.class, order);
		assertEquals("2011", order.getStringExtra("size_id"));
		assertEquals("2", order.getStringExtra("goods_number"));
		assertScreen(PMMainActivity_.class, tap("com.renmenix://homepm"));

		// A plain link loads in the page, a phone link opens the dialer.
		assertEquals(null, tap(server.url() + "/page/privacy_statement"));
		assertEquals(server.url() + "/page/privacy_statement", shadowOf(view).getLastLoadedUrl());
		assertEquals(Intent.ACTION_VIEW, tap("tel:4000000000").getAction());
	}
}
