/*
 * Opens shop menus, adds goods with each row's add button and reads the bottom cart bar, checking
 * the cart rows that DBUtilsGoodsInfo stores locally. coffeeAndCroissant builds a two-item cart
 * from shop 101 that the checkout tests reuse. The stored cart outlives one menu, so adding
 * another shop's goods raises a dialog asking to clear the cart first, and the opened cart panel
 * edits the same stored rows. Checkout passes the cart as JSON to the order screen when logged in,
 * and otherwise shows a login prompt and keeps the cart.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.ui.activity.GenerateOrderActivity_;
import com.renmenix.ui.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** BrandCatoryActivity: a shop's menu, its cart in the local database, the cart bars and checkout. */
public class TeaMenuTest extends TeaBase {

	/**
	 * Looks only inside the bottom bar and returns "" for a view that is not VISIBLE, so asserting
	 * "" also covers a hidden label.
	 */
	private static String bar(Activity menu, int id) {
		TextView view = (TextView) menu.findViewById(R.id.bottom).findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/**
	 * Reads the whole table anew on each call, so every assertion sees what is stored at that
	 * moment.
	 */
	private static List<GoodsInfo> cart() {
		return new DBUtilsGoodsInfo(app()).allData();
	}

	/** 美式咖啡 (18) from the coffee category, 牛角包 (12) after picking the snack category on the left. */
	private static Activity coffeeAndCroissant() throws Exception {
		final Activity menu = menu("101", "晨光咖啡");
		add(menu, "美式咖啡");
		ListView cats = (ListView) menu.findViewById(R.id.catory_number);
		// Clicks the second category row (position 1, id 1); the wait then requires the goods list
		// to show exactly the croissant and its price, proving the list switched category.
		cats.performItemClick(cats.getChildAt(1), 1, 1);
		settle(() -> shown(menu.findViewById(R.id.catory_numberdetail)).equals("牛角包|￥ 12"));
		add(menu, "牛角包");
		return menu;
	}

	@Test
	public void addingTwoGoodsShowsTheCountAndTotalOnTheCartBar() throws Exception {
		final Activity menu = menu("101", "晨光咖啡");
		assertEquals("晨光咖啡", ((TextView) menu.findViewById(R.id.title)).getText().toString());
		assertEquals("新店开业，会员积分双倍", ((TextView) menu.findViewById(R.id.tv_top)).getText().toString());
		// Before anything is added, the bar shows the shop's minimum order and the empty-cart
		// text.
		assertEquals("￥ 20起送", bar(menu, R.id.minSendPrice));
		assertEquals("购物车是空的", bar(menu, R.id.tv_free));

		add(menu, "美式咖啡");
		assertEquals("1", bar(menu, R.id.cart_numTv));
		// Coffee at 18 against a minimum of 20 leaves 2.00 short, so the checkout button stays
		// disabled.
		assertEquals("还差￥2.00起送", bar(menu, R.id.operation));
		assertFalse(menu.findViewById(R.id.bottom).findViewById(R.id.operation).isEnabled());

		ListView cats = (ListView) menu.findViewById(R.id.catory_number);
		cats.performItemClick(cats.getChildAt(1), 1, 1);
		settle(() -> shown(menu.findViewById(R.id.catory_numberdetail)).equals("牛角包|￥ 12"));
		add(menu, "牛角包");

		assertEquals("2", bar(menu, R.id.cart_numTv));
		// 18 + 12 = 30.00 clears the minimum of 20, so the button reads ready and is enabled.
		assertEquals("￥ 30.00", bar(menu, R.id.total_price));
		assertEquals("还差￥20.00包邮", bar(menu, R.id.tv_free));
		assertEquals("选好了", bar(menu, R.id.operation));
		assertTrue(menu.findViewById(R.id.bottom).findViewById(R.id.operation).isEnabled());
		List<GoodsInfo> cart = cart();
		assertEquals(2, cart.size());
		// Rows come back in insertion order: the coffee's size 1003 first, the croissant second,
		// carrying shop id and brand name.
		assertEquals(1003, cart.get(0).getSize_id());
		assertEquals("101", cart.get(1).getShop_id());
		assertEquals("晨光咖啡", cart.get(1).getBrand_name());
		// The row's stepper now shows the count.
		assertEquals("1", shown(row((ListView) menu.findViewById(R.id.catory_numberdetail), "牛角包").findViewById(R.id.addCart)));
	}

	@Test
	public void anotherShopsGoodsAskToClearTheCartAndTheOpenedCartClearsToo() throws Exception {
		coffeeAndCroissant();
		final Activity tea = menu("103", "茶语时光");
		// The column shows a row a category (by cat_id); a tap on one lists its goods.
		ListView cats = (ListView) tea.findViewById(R.id.catory_number);
		// This shop's category column lists its two cat_ids, 3 and 4.
		assertEquals("3|4", shown(cats));
		tapRow(cats, "3");
		settle(() -> shown(tea.findViewById(R.id.catory_numberdetail)).equals("珍珠奶茶|￥ 15|芝士绿茶|￥ 19"));
		add(tea, "珍珠奶茶");
		// Adding goods of shop 103 while the cart holds shop 101's items opens the clear-cart
		// dialog instead of adding, and the cart keeps its two rows until the dialog is confirmed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("下午茶篮子里已有[晨光咖啡]商品请先清空", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		assertEquals(2, cart().size());
		// Confirming empties the stored cart, and the count badge goes hidden.
		dialog.findViewById(R.id.sure).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(cart().isEmpty());
		assertEquals("", bar(tea, R.id.cart_numTv));

		add(tea, "珍珠奶茶");
		// With the cart empty, the same add now stores the milk tea's size 1021.
		assertEquals(1021, cart().get(0).getSize_id());
		assertEquals("1", bar(tea, R.id.cart_numTv));

		// The opened cart lists them; ＋ on one and － that removes the other leave the stored count shown.
		add(tea, "芝士绿茶");
		tea.findViewById(R.id.bottom).findViewById(R.id.cart_imageIv).performClick();
		View opened = tea.findViewById(R.id.bottomopen);
		assertEquals(View.VISIBLE, opened.getVisibility());
		ListView rows = (ListView) opened.findViewById(R.id.listview);
		settle(() -> shown(rows).contains("芝士绿茶"));
		// add_cart raises the green tea to 2, while plus_cart on the milk tea, whose count is 1,
		// removes its row.
		row(rows, "芝士绿茶").findViewById(R.id.add_cart).performClick();
		row(rows, "珍珠奶茶").findViewById(R.id.plus_cart).performClick();
		settle(() -> !shown(rows).contains("珍珠奶茶"));
		// After the removal, the only stored row is the green tea, with count 2, matching its
		// stepper.
		assertEquals(2, cart().get(0).getGoods_number());
		assertEquals("2", shown(row(rows, "芝士绿茶").findViewById(R.id.inputEt)));
		// Clearing from the panel empties the table, hides the panel and shows shop 103's own
		// minimum of 15.
		tap(opened, "清空购物车");
		assertTrue(cart().isEmpty());
		assertEquals(View.GONE, opened.getVisibility());
		assertEquals("", bar(tea, R.id.cart_numTv));
		assertEquals("￥ 15起送", bar(tea, R.id.minSendPrice));
	}

	@Test
	public void checkoutOpensTheOrderScreenWithTheCartsGoods() throws Exception {
		login();
		Activity menu = coffeeAndCroissant();
		menu.findViewById(R.id.bottom).findViewById(R.id.operation).performClick();
		Intent order = shadowOf(menu).getNextStartedActivity();
		assertEquals(GenerateOrderActivity_.class.getName(), order.getComponent().getClassName());
		// The data extra lists size_id and goods_number for each stored row, in cart order.
		assertEquals("[{\"size_id\":1003,\"goods_number\":1},{\"size_id\":1005,\"goods_number\":1}]", order.getStringExtra("data"));
		assertEquals("101", order.getStringExtra("shopId"));
	}

	@Test
	public void checkoutLoggedOutAsksToLogInFirst() throws Exception {
		Activity menu = coffeeAndCroissant();
		menu.findViewById(R.id.bottom).findViewById(R.id.operation).performClick();
		// Logged out, checkout shows the PJDialog fragment rather than starting the order screen.
		settle(() -> ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag("PJDialog") != null);
		DialogFragment prompt = (DialogFragment) ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag("PJDialog");
		View view = prompt.getDialog().getWindow().getDecorView();
		assertTrue(shown(view), shown(view).contains("您未登录，请先登录"));
		tap(view, "去登录");
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
		// Only the login screen is started, and the cart keeps both rows for after login.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(2, cart().size());
	}
}
