/*
 * Exercises OrderActivity through its static launch method called from a bare activity, replaying
 * the recorded intent into a fresh controller. The store holds one unpaid tea order, one cake
 * order and a second cake order the shop moves to state 8. The tea list shows the first, the cake
 * tab the second, and picking 已取消订单 from the title popup swaps the cake list to the state-8 one.
 * OrderActivity.order_state is static, so the test destroys the screen and checks that it returns
 * to 100 for later tests.
 */
package com.renmenix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.ui.activity.OrderActivity;
import com.renmenix.ui.activity.OrderActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** OrderActivity, the two-tab order list with a state filter (opened after a zero-total cake order). */
public class OrderActivityTest extends OrdersBase {

	@Test
	public void listsByTabAndFiltersByState() throws Exception {
		Store.User u = login();
		final Store.Order tea = teaOrder(u, "1");
		final Store.Order cake = cakeOrder(u, "4");
		final Store.Order cancelledCake = cakeOrder(u, "4");
		shopSets(cancelledCake, 8);
		Application app = RuntimeEnvironment.getApplication();
		// A plain activity serves as the caller so that the intent launch starts can be read from
		// its shadow.
		Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
		OrderActivity.launch(checkout, 1);
		Intent intent = shadowOf(checkout).getNextStartedActivity();
		ActivityController<OrderActivity_> screen = Robolectric.buildActivity(OrderActivity_.class, intent).setup();
		final OrderActivity_ a = screen.get();
		final ListView teaList = (ListView) a.findViewById(R.id.listView_pm);
		final ListView cakeList = (ListView) a.findViewById(R.id.listView_cake);
		// The lists load in the background, so settle polls until the tea row appears.
		settle(() -> row(teaList, tea.order_sn) != null);
		assertEquals("处理中订单", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertTrue(shows(row(teaList, tea.order_sn), "立即支付"));

		a.findViewById(R.id.cake).performClick();
		settle(() -> row(cakeList, cake.order_sn) != null);
		assertEquals(View.VISIBLE, cakeList.getVisibility());
		assertEquals(View.INVISIBLE, teaList.getVisibility());
		// Under the default filter the state-8 cake order is left out of the cake list.
		assertNull(row(cakeList, cancelledCake.order_sn));

		a.findViewById(R.id.titleBar).performClick();
		PopupWindow states = shadowOf(app).getLatestPopupWindow();
		assertTrue(texts(states.getContentView()).containsAll(java.util.Arrays.asList("待评价订单", "已取消订单", "已完成订单")));
		tap(states.getContentView(), "已取消订单");
		assertEquals("已取消订单", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// Both conditions are polled together because the list reloads after the filter changes:
		// the new row must appear and the old one must go.
		settle(() -> row(cakeList, cancelledCake.order_sn) != null && row(cakeList, cake.order_sn) == null);

		// a row opens the order's detail
		row(cakeList, cancelledCake.order_sn).findViewById(R.id.layout_jump).performClick();
		// The row's jump area starts the detail with the order id in the "data" extra.
		assertEquals(cancelledCake.id, shadowOf(a).getNextStartedActivity().getStringExtra("data"));
		screen.pause().stop().destroy(); // the state filter is static: back to 处理中 for the next opening
		assertEquals(100, OrderActivity.order_state);
	}
}
