/*
 * Drives a cake's detail, opened from a brand's grid, through its size popup, the cake cart and
 * the order screen, against the CakeScreens test server. detailFromBrand opens the brand, taps a
 * grid cell and waits for a text of the detail. sizes opens the popup from addCartBtn or buyBtn
 * and returns its content, and size finds a size button by its text. The cake cart lives in the
 * DBUtilsCakeInfo database and holds one brand at a time, and checkout or buy now asks for a
 * login.
 */
package com.renmenix.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.renmenix.R;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.ui.activity.BrandDetailActivity_;
import com.renmenix.ui.activity.CakeDetailActivity;
import com.renmenix.ui.activity.CakeDetailActivity_;
import com.renmenix.ui.activity.CartCakeActivity_;
import com.renmenix.ui.activity.GenerateOrderActivity_;
import com.renmenix.ui.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A cake's detail, its sizes, the cake cart and buying. */
public class CakeDetailTest extends CakeScreens {

	/** The detail of the goods at that place of the brand's grid, opened as the grid opens it. */
	private CakeDetailActivity_ detailFromBrand(String brandId, String brandName, final int cell, final String shown)
			throws Exception {
		BrandDetailActivity_ brand = start(BrandDetailActivity_.class, brandIntent(brandId, brandName));
		final GridView grid = grid(brand);
		// Cells exist only once laid out, so the wait lasts until the grid has more than cell
		// children.
		settle(() -> grid.getChildCount() > cell);
		grid.getChildAt(cell).performClick();
		final CakeDetailActivity_ detail = next(brand);
		// The detail loads in the background; the shown text marks it as ready.
		settle(() -> texts(detail).contains(shown));
		return detail;
	}

	/** Opens the size popup through the detail's button (addCartBtn or buyBtn). */
	private static View sizes(CakeDetailActivity_ detail, int button) {
		detail.findViewById(button).performClick();
		PopupWindow popup = popup();
		// Fails at once if the button did not show the popup.
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** The size button that shows the name. */
	private static View size(View popup, String name) {
		return withText(popup.findViewById(R.id.chiCunOption), name);
	}

	@Test
	public void detailWithSizes() throws Exception {
		CakeDetailActivity_ detail = detailFromBrand("21", "甜蜜时光", 0, "0-4℃冷藏");
		assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("商品详情", "黑森林", "甜蜜时光",
				"￥168", "￥198", "市区免费配送", "口味：", "巧克力、樱桃", "保鲜：", "0-4℃冷藏", "加入购物车", "立即购买")));

		View popup = sizes(detail, R.id.addCartBtn);
		// The popup opens on the first size, 1磅, with count 1 and price 168.00.
		assertEquals("1磅", text(popup, R.id.chiCunValue));
		assertEquals("1", text(popup, R.id.numberEt));
		assertEquals("￥168.00", text(popup, R.id.price));
		size(popup, "2磅").performClick();
		assertEquals("2磅", text(popup, R.id.chiCunValue));
		// Choosing 2磅 sets the price to 298.00 and moves the selection to that button.
		assertEquals("￥298.00", text(popup, R.id.price));
		assertTrue(size(popup, "2磅").isSelected());
		assertFalse(size(popup, "1磅").isSelected());
	}

	@Test
	public void twoSizesInTheCakeCart() throws Exception {
		CakeDetailActivity_ detail = detailFromBrand("21", "甜蜜时光", 0, "黑森林");
		View popup = sizes(detail, R.id.addCartBtn);
		popup.findViewById(R.id.addBtn).performClick();
		// A count of 2 for 1磅 at 168 gives 336.00.
		assertEquals("￥336.00", text(popup, R.id.price));
		popup.findViewById(R.id.addCartBtn).performClick();
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		assertFalse(popup().isShowing());
		// The cart badge counts items: 2 here, and 3 after one 2磅 is added.
		assertEquals("2", text(detail.getWindow().getDecorView(), R.id.cart_number));

		popup = sizes(detail, R.id.addCartBtn);
		size(popup, "2磅").performClick();
		popup.findViewById(R.id.addCartBtn).performClick();
		assertEquals("3", text(detail.getWindow().getDecorView(), R.id.cart_number));

		detail.findViewById(R.id.cart_image).performClick();
		final CartCakeActivity_ cart = next(detail);
		settle(() -> texts(cart).contains("3份蛋糕"));
		// Under the brand, each cart row shows name, size, line total and count. The foot sums 3
		// items and 336 + 298 = 634.
		assertEquals(Arrays.asList("甜蜜时光", "黑森林", "1磅", "￥ 336.0", "2", "黑森林", "2磅", "￥ 298.0", "1",
				"3份蛋糕", "￥ 634.0", "去结算"), texts(cart));

		// One more of the 2磅 row: the count and total follow.
		View row = withText(cart.findViewById(R.id.list_view), "2磅");
		((View) row.getParent().getParent()).findViewById(R.id.add_cart).performClick();
		// 2磅 goes up to 2, so its line becomes 596, the count becomes 4 and the total becomes 336
		// + 596 = 932.
		assertTrue(texts(cart).toString(), texts(cart).containsAll(Arrays.asList("￥ 596.0", "4份蛋糕", "￥ 932.0")));

		// Checkout needs a login; when logged out it shows a prompt instead, as the last test
		// checks.
		login();
		cart.findViewById(R.id.submit).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(GenerateOrderActivity_.class.getName(), order.getComponent().getClassName());
		// Each size goes with its count, and both counts are 2.
		assertEquals("[{\"goods_number\":2,\"size_id\":2001},{\"goods_number\":2,\"size_id\":2002}]",
				order.getStringExtra("data"));
		// A cake order carries no shopId.
		assertNull(order.getStringExtra("shopId"));
	}

	@Test
	public void buyNowReachesTheOrderScreen() throws Exception {
		login();
		CakeDetailActivity_ detail = detailFromBrand("21", "甜蜜时光", 0, "黑森林");
		View popup = sizes(detail, R.id.buyBtn);
		// When opened from buyBtn, the popup hides its add-to-cart button.
		assertEquals(View.GONE, popup.findViewById(R.id.addCartBtn).getVisibility());
		size(popup, "2磅").performClick();
		popup.findViewById(R.id.addBtn).performClick();
		popup.findViewById(R.id.buyBtn).performClick();

		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(GenerateOrderActivity_.class.getName(), order.getComponent().getClassName());
		// Buying at once sends 2 of size 2002, the chosen 2磅, with goods type 2, and adds nothing
		// to the cart.
		assertEquals("[{\"size_id\":\"2002\",\"goods_number\":2}]", order.getStringExtra("data"));
		assertEquals(2, order.getIntExtra("goodstype", 0));
		assertTrue(new DBUtilsCakeInfo(detail).allData().isEmpty());
	}

	/** The 10寸 size has no stock: count 0, both buttons greyed and not clickable, a tap adds nothing. */
	@Test
	public void sizeOutOfStockRefused() throws Exception {
		CakeDetailActivity_ detail = detailFromBrand("23", "花漾烘焙", 0, "抹茶千层");
		// Before any size is chosen, the detail's add button is clickable.
		assertTrue(detail.findViewById(R.id.addCartBtn).isClickable());
		View popup = sizes(detail, R.id.addCartBtn);
		size(popup, "10寸").performClick();
		// Choosing 10寸 sets count and price to 0 and makes both buttons unclickable.
		assertEquals("0", text(popup, R.id.numberEt));
		assertEquals("￥0.00", text(popup, R.id.price));
		assertFalse(popup.findViewById(R.id.addCartBtn).isClickable());
		assertFalse(popup.findViewById(R.id.buyBtn).isClickable());

		// The greyed add button gets a tap and the plus button gets a click, and neither adds
		// anything. The out-of-stock toast shows, the count stays 0, the popup stays open and the
		// cart stays empty.
		tap(popup.findViewById(R.id.addCartBtn));
		popup.findViewById(R.id.addBtn).performClick();
		assertEquals("缺货状态", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(popup, R.id.numberEt));
		assertTrue(popup().isShowing());
		assertTrue(new DBUtilsCakeInfo(detail).allData().isEmpty());

		// An in-stock size brings back count 1 and a clickable add button.
		size(popup, "8寸").performClick();
		assertEquals("1", text(popup, R.id.numberEt));
		assertTrue(popup.findViewById(R.id.addCartBtn).isClickable());
	}

	/** Logged out, buy now and the cart's checkout ask to log in; a cake of another brand asks to clear the cart. */
	@Test
	public void loginPromptAndOneBrandCart() throws Exception {
		CakeDetailActivity_ detail = detailFromBrand("21", "甜蜜时光", 1, "草莓奶油");
		View popup = sizes(detail, R.id.buyBtn);
		// When logged out, buy now shows a login prompt.
		popup.findViewById(R.id.buyBtn).performClick();
		settle(() -> ShadowDialog.getLatestDialog() != null);
		final Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(texts(prompt.getWindow().getDecorView()).contains("您未登录，请先登录"));
		// The prompt's 去登录 button starts the login screen.
		withText(prompt.getWindow().getDecorView(), "去登录").performClick();
		assertEquals(LoginActivity_.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		popup = sizes(detail, R.id.addCartBtn);
		// Adding to the cart works while logged out.
		popup.findViewById(R.id.addCartBtn).performClick();
		detail.findViewById(R.id.cart_image).performClick();
		CartCakeActivity_ cart = next(detail);
		cart.findViewById(R.id.submit).performClick();
		// Waits for a dialog other than the first prompt, so the checkout's own prompt is the one
		// read.
		settle(() -> ShadowDialog.getLatestDialog() != prompt);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您未登录，请先登录"));
		// While logged out, checkout starts no screen.
		assertNull(shadowOf(cart).getNextStartedActivity());

		CakeDetailActivity_ other = detailFromBrand("22", "白玉兰蛋糕", 0, "芒果慕斯");
		popup = sizes(other, R.id.addCartBtn);
		// The cart already holds 甜蜜时光 goods, so adding a cake from 白玉兰蛋糕 first asks to clear the
		// cart.
		popup.findViewById(R.id.addCartBtn).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		assertTrue(texts(clear.getWindow().getDecorView()).contains("蛋糕馆篮子里已有[甜蜜时光]商品请先清空"));
		clear.findViewById(R.id.sure).performClick();
		List<?> rows = new DBUtilsCakeInfo(other).allData();
		// After confirming, the cart database holds no rows: neither the old cake nor the new one.
		assertTrue(rows.isEmpty());
	}
}
