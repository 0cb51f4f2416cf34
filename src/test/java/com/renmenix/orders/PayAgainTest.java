/*
 * Tests paying again from an unpaid order's row in the processing tab. payWays taps the row's
 * state area and waits for a new popup listing the four pay ways. Choosing the app payment is
 * answered as cancelled: the order records pay source 1 but stays in state 0. Cash on delivery
 * moves the order to state 2, opens the order detail with a share popup showing the amount, and
 * the row then reads as paid. An order cancelled after the list was read is refused, and the page
 * shows why in a toast.
 */
package com.renmenix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.renmenix.R;
import com.renmenix.ui.activity.OrderDetailActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.ProcessingFragment_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** 立即支付 on an unpaid order's row: the pay ways, an online payment (unpaid), cash on delivery. */
public class PayAgainTest extends OrdersBase {

	static PopupWindow payWays(ListView list, Store.Order o) throws Exception {
		// The latest popup is recorded first because getLatestPopupWindow keeps returning older
		// popups; only a different instance proves the tap opened a new one.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		row(list, o.order_sn).findViewById(R.id.layout_state).performClick();
		settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ways.isShowing());
		return ways;
	}

	@Test
	public void payAgainAnswersUnpaidAndTakesCashOnDelivery() throws Exception {
		Store.User u = login();
		final Store.Order o = teaOrder(u, "7");
		// A second unpaid order, used only at the end; both rows show pay-now, so the wait below
		// holds once either row appears.
		final Store.Order cancelledMeanwhile = teaOrder(u, "7");
		final PMMainActivity_ home = ordersPage();
		final ListView processing = tab(home, ProcessingFragment_.class);
		settle(() -> row(processing, "立即支付") != null);

		PopupWindow ways = payWays(processing, o);
		assertTrue(texts(ways.getContentView()).containsAll(java.util.Arrays.asList(
				"支付宝移动应用支付", "支付宝手机网页支付", "货到付款", "微信支付")));
		tap(ways.getContentView(), "支付宝移动应用支付");
		settle(() -> "您取消了支付".equals(ShadowToast.getTextOfLatestToast()));
		// The chosen way is stored as pay source 1 even though payment was cancelled, and the
		// state stays 0, so the order is still unpaid.
		assertEquals(1, o.pay_source);
		assertEquals(0, o.state);
		assertFalse(ways.isShowing());

		tap(payWays(processing, o).getContentView(), "货到付款");
		settle(() -> shadowOf(home).peekNextStartedActivity() != null);
		final OrderDetailActivity_ detail = next(home);
		// Cash on delivery leaves the order in state 2 rather than 0.
		assertEquals(2, o.state);
		// opened to share the order: the amount, and WeChat answers cancelled (not installed)
		settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.priceTvSingle) != null);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(shows(share.getContentView(), "￥" + o.pay_total_money));
		tap(share.getContentView(), "微信好友");
		assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
		// The share was never sent, so shared stays false while the share_wallet view on the
		// detail screen remains shown.
		assertFalse(o.shared);
		assertTrue(detail.findViewById(R.id.share_wallet).isShown());
		settle(() -> row(processing, o.order_sn) != null && shows(row(processing, o.order_sn), "您已付款"));

		// the server refuses an order cancelled since the list was read, and the page says why
		ways = payWays(processing, cancelledMeanwhile);
		// The state changes after the popup opened but before the tap, so the list still holds the
		// old state and only the server's answer can refuse the order.
		synchronized (store()) {
			store().setOrderState(cancelledMeanwhile.id, 8);
		}
		tap(ways.getContentView(), "货到付款");
		settle(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
	}
}
