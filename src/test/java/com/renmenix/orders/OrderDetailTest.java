/*
 * Opens an order's detail from its row on the orders page and checks what it shows and does as the
 * store's order state changes. The cases are a fresh order's goods, sums and address; a cancel
 * that the orders page hears of; the unpaid countdown running out; the courier's phone and map
 * once the shop has moved the order on; a cancel refused after the shop accepts; and an id the
 * server doesn't know. detailOf is the shared path: wait for the row under 处理中, tap its jump area,
 * start the requested screen, then wait until it shows the order number.
 */
package com.renmenix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.renmenix.R;
import com.renmenix.ui.activity.DeliveryMapActivity_;
import com.renmenix.ui.activity.OrderDetailActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.CancelledFragment_;
import com.renmenix.ui.fragment.ProcessingFragment_;
import com.renmenix.view.TimeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.Store;

/** The order detail, opened from a row of the orders page: data, cancel, countdown, courier. */
public class OrderDetailTest extends OrdersBase {

	/** Opens the detail of the order from its row under 处理中. */
	static OrderDetailActivity_ detailOf(PMMainActivity_ home, final Store.Order o) throws Exception {
		// tab and row poll through settle because the processing list fills only after its request
		// returns.
		final ListView processing = tab(home, ProcessingFragment_.class);
		settle(() -> row(processing, o.order_sn) != null);
		row(processing, o.order_sn).findViewById(R.id.layout_jump).performClick();
		final OrderDetailActivity_ detail = next(home);
		settle(() -> shows(detail, o.order_sn));
		return detail;
	}

	/**
	 * isShown is true only when the view and all of its ancestors are visible, so a button inside
	 * a hidden bar counts as not visible.
	 */
	static boolean visible(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	@Test
	public void detailShowsGoodsSumsAddressAndState() throws Exception {
		Store.User u = login();
		Store.Order o = teaOrder(u, "4");
		OrderDetailActivity_ detail = detailOf(ordersPage(), o);
		List<String> texts = texts(detail.getWindow().getDecorView());
		// two lattes of 22 and 5 freight
		assertTrue(texts.containsAll(java.util.Arrays.asList("拿铁", "中杯", "x 2", "￥22.0", "王芳", "13900001111",
				ADDRESS, "￥5", "￥" + o.pay_total_money, "收货码:", o.receiver_code, o.create_date)));
		// A state-4 order shows the delivery view and the cancel button but not the payment bar.
		assertTrue(visible(detail, R.id.deliveryview));
		assertTrue(visible(detail, R.id.btn_cancel));
		assertFalse(visible(detail, R.id.bottom_pay));
	}

	@Test
	public void cancelWithReasonMovesItToCancelled() throws Exception {
		Store.User u = login();
		final Store.Order o = teaOrder(u, "4");
		PMMainActivity_ home = ordersPage();
		final OrderDetailActivity_ detail = detailOf(home, o);
		tap(detail.getWindow().getDecorView(), "取消订单");
		// Confirming the dialog sends the cancel, and the store then records the reason 用户取消.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		settle(() -> shows(detail, "用户取消"));
		// State 8 is the value the store gives a cancelled order.
		assertEquals(8, o.state);
		assertEquals("用户取消", o.cancel_reason);
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单已取消"));
		assertTrue(shows(detail, "订单已取消，已用的余额和优惠券已退回"));
		assertFalse(visible(detail, R.id.btn_cancel));
		// the orders page hears of it and moves the order
		final ListView processing = tab(home, ProcessingFragment_.class);
		settle(() -> row(processing, o.order_sn) == null);
		home.findViewById(R.id.tv_cancel).performClick();
		final ListView cancelled = tab(home, CancelledFragment_.class);
		settle(() -> row(cancelled, o.order_sn) != null);
	}

	@Test
	public void unpaidCountdownRunsOutToTimeout() throws Exception {
		Store.User u = login();
		Store.Order o = teaOrder(u, "1");
		synchronized (store()) {
			// A 30-minute payment window: moving creation back by 1,800,000 − 125,000 = 1,675,000
			// ms leaves 125 s to pay.
			o.created -= 30 * 60000L - 125000L; // 125 s left to pay
		}
		PMMainActivity_ home = ordersPage();
		final ListView processing = tab(home, ProcessingFragment_.class);
		// Any row showing 立即支付 means the unpaid order has loaded.
		settle(() -> row(processing, "立即支付") != null);
		String left = ((android.widget.TextView) row(processing, o.order_sn).findViewById(R.id.tv_remaining_date)).getText().toString();
		// The row shows m:ss; 125 s is 2:05 and, once some seconds pass, drops under 2:00, so the
		// minute is 1 or 2.
		assertTrue(left, left.matches("[12]:[0-5]\\d"));
		OrderDetailActivity_ detail = detailOf(home, o);
		final TimeView time = (TimeView) detail.findViewById(R.id.qgTimeTv_1);
		// The last digit is filled only after the countdown has drawn at least once.
		settle(() -> time.getTextViewForId(R.id.time_6).getText().length() > 0);
		int[] ids = { R.id.time_1, R.id.time_2, R.id.time_3, R.id.time_4, R.id.time_5, R.id.time_6 };
		int[] d = new int[6];
		for (int i = 0; i < 6; i++) {
			d[i] = Integer.parseInt(time.getTextViewForId(ids[i]).getText().toString());
		}
		// Six digits as HH MM SS: for example 0,0,0,2,0,3 gives 0·3600 + 2·60 + 3 = 123 s. The
		// lower bound of 100 allows for time spent loading.
		int seconds = (d[0] * 10 + d[1]) * 3600 + (d[2] * 10 + d[3]) * 60 + d[4] * 10 + d[5];
		assertTrue("" + seconds, seconds > 100 && seconds <= 125);
		assertTrue(visible(detail, R.id.pay_order));
		assertFalse(shows(detail, "支付超时，交易关闭"));

		// Advancing the main looper 130 s, past the 125 s left, lets the countdown reach zero and
		// switch the screen to its timeout state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
		assertTrue(shows(detail, "支付超时，交易关闭"));
		assertFalse(visible(detail, R.id.pay_order));
		assertFalse(time.isShown());
	}

	@Test
	public void courierMapShowsItsMarkers() throws Exception {
		Store.User u = login();
		Store.Order o = teaOrder(u, "4");
		// Moving the order to 3 and then 5 brings it to the courier stage that the detail reports.
		shopSets(o, 3);
		shopSets(o, 5);
		OrderDetailActivity_ detail = detailOf(ordersPage(), o);
		assertTrue(shows(detail, "配送员正在为您送货"));
		assertFalse(visible(detail, R.id.btn_cancel)); // accepted by the shop: no cancel

		detail.findViewById(R.id.iv_curier_phone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-60000102", dial.getDataString());

		detail.findViewById(R.id.iv_curier_location).performClick();
		DeliveryMapActivity_ map = next(detail);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The markers are read by reflection from BaiduMap's private overlays list.
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		List<?> markers = (List<?>) f.get(baidu);
		// Three markers are expected, in order: receiver, courier, shop.
		assertEquals(3, markers.size());
		// receiver (the centre of Shanghai), courier half way, shop 102
		assertPoint(31.2323, 121.4754, (Marker) markers.get(0));
		// The courier sits midway: (31.2323 + 31.2236) / 2 = 31.22795 latitude and (121.4754 +
		// 121.4455) / 2 = 121.46045 longitude.
		assertPoint((31.2323 + 31.2236) / 2, (121.4754 + 121.4455) / 2, (Marker) markers.get(1));
		assertPoint(31.2236, 121.4455, (Marker) markers.get(2));
		// The map is centred on the receiver's latitude.
		assertEquals(31.2323, baidu.getMapStatus().target.latitude, 1e-9);
		// the courier's distance from the receiver, as the server's detail gives it
		assertTrue(visible(map, R.id.layout_distance));
		assertEquals("1.5公里", ((TextView) map.findViewById(R.id.tv_distance)).getText().toString());
	}

	/**
	 * A 1e-9 tolerance compares the coordinates as close to exact as doubles allow.
	 */
	static void assertPoint(double lat, double lng, Marker m) {
		assertEquals(lat, m.getPosition().latitude, 1e-9);
		assertEquals(lng, m.getPosition().longitude, 1e-9);
	}

	@Test
	public void takenOrderShowsNoCancelAndRefusesOne() throws Exception {
		Store.User u = login();
		Store.Order o = teaOrder(u, "4");
		PMMainActivity_ home = ordersPage();
		final OrderDetailActivity_ detail = detailOf(home, o);
		// The state changes after the detail has loaded, so the cancel button is still there and
		// the refusal can only come from the server.
		shopSets(o, 3); // the shop accepts while the detail is open
		tap(detail.getWindow().getDecorView(), "取消订单");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		settle(() -> "商家已接单，不能取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(3, o.state);
		// A refused cancel leaves both the state and the empty reason untouched.
		assertNull(o.cancel_reason);
	}

	/** An order that the server doesn't know, as from a stale link: its refusal shows and the screen stays. */
	@Test
	public void anUnknownOrderShowsTheRefusal() throws Exception {
		login();
		// 999999 is an id the store holds no order for.
		OrderDetailActivity_ detail = start(OrderDetailActivity_.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				OrderDetailActivity_.class).putExtra("data", "999999").putExtra("orderType", 1));
		settle(() -> "订单不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// The screen stays open after the refusal instead of closing itself.
		assertFalse(detail.isFinishing());
	}
}
