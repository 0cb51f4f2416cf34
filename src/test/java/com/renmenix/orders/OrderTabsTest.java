/*
 * Logs in, creates an unpaid tea order and a cake order that the shop moves to state 6 (finished),
 * opens the home's orders page and checks which of the four tabs lists each order. The processing
 * tab shows only the unpaid order with its pay-now label; the comment and finish tabs show only
 * the finished one. Moving the unpaid order to state 8 and then swiping the pager to its last item
 * must select that tab as a tap would, and the cancelled tab then lists that order. Logged out,
 * the page asks to log in and lists no orders.
 */
package com.renmenix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.CancelledFragment_;
import com.renmenix.ui.fragment.CompletedFragment_;
import com.renmenix.ui.fragment.EvaluatedFragment_;
import com.renmenix.ui.fragment.OrderFragment;
import com.renmenix.ui.fragment.ProcessingFragment_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The home's orders page: the four state tabs. */
public class OrderTabsTest extends OrdersBase {

	@Test
	public void ordersListedUnderTheirTabs() throws Exception {
		Store.User u = login();
		final Store.Order unpaid = teaOrder(u, "1");
		final Store.Order finished = cakeOrder(u, "4");
		// State 6 is finished, so this order belongs under the comment and finish tabs and never
		// under processing.
		shopSets(finished, 6);
		final PMMainActivity_ home = ordersPage();

		final ListView processing = tab(home, ProcessingFragment_.class);
		settle(() -> row(processing, unpaid.order_sn) != null);
		// The assertion message is the row's texts, so a failing run prints what the row actually
		// held.
		assertTrue(texts(row(processing, unpaid.order_sn)).toString(), texts(row(processing, unpaid.order_sn)).containsAll(java.util.Arrays.asList(
				"晨光咖啡", "2份下午茶", "￥44", unpaid.create_date, "立即支付")));
		assertNull(row(processing, finished.order_sn));

		// The tab label is tapped before the list is looked up, because tab() reads the child
		// fragment that the switch brings up.
		home.findViewById(R.id.tv_comment).performClick();
		final ListView toComment = tab(home, EvaluatedFragment_.class);
		settle(() -> row(toComment, finished.order_sn) != null);
		assertTrue(texts(row(toComment, finished.order_sn)).containsAll(java.util.Arrays.asList(
				finished.brand_name, "提交评价")));

		home.findViewById(R.id.tv_finish).performClick();
		final ListView completed = tab(home, CompletedFragment_.class);
		settle(() -> row(completed, finished.order_sn) != null);
		assertTrue(shows(row(completed, finished.order_sn), "1份蛋糕"));
		assertNull(row(completed, unpaid.order_sn));

		// a swipe to the last tab selects it like a tap
		synchronized (store()) {
			// The store is locked the same way shopSets locks it, and the state changes before the
			// swipe so the cancelled tab reads the new state when it loads.
			store().setOrderState(unpaid.id, 8);
		}
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
		settle();
		// order_state is a static field of OrderFragment, shared by all tabs, and reads 400 once
		// the last page is current.
		assertEquals(400, OrderFragment.order_state);
		assertEquals(home.getResources().getColor(R.color.select_green),
				((TextView) home.findViewById(R.id.tv_cancel)).getCurrentTextColor());
		final ListView cancelled = tab(home, CancelledFragment_.class);
		settle(() -> row(cancelled, unpaid.order_sn) != null);
		assertNull(row(cancelled, finished.order_sn));
	}

	@Test
	public void loggedOutPageAsksToLogIn() throws Exception {
		final PMMainActivity_ home = ordersPage();
		settle(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// rows() subtracts header and footer views, so 0 means no order rows even though the
		// pull-to-refresh list adds views of its own.
		assertEquals(0, rows(tab(home, ProcessingFragment_.class)));
	}
}
