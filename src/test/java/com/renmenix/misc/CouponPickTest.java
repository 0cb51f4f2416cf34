package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.ui.activity.CouponeActivity_;
import com.renmenix.ui.activity.GenerateOrderActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import server.Store;

/**
 * Checkout opens the coupons in pick mode; the server checks the tapped coupon, which comes back
 * and lowers the total.
 */
public class CouponPickTest extends MiscScreens {

	@Test
	public void couponPickedAtCheckoutLowersTheTotal() throws Exception {
		Store.User user = login();
		// As the tea cart settles: two mango pancakes (25 each) of shop 104, freight 8.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateOrderActivity_.class);
		intent.putExtra("data", "[{\"size_id\":\"1031\",\"goods_number\":\"2\"}]");
		intent.putExtra("shopId", "104");
		final GenerateOrderActivity_ order = start(GenerateOrderActivity_.class, intent);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(order, R.id.whole_price).contains("58");
			}
		});

		click(order, R.id.couple_ticket);
		ShadowActivity.IntentForResult asked = shadowOf(order).peekNextStartedActivityForResult();
		assertEquals(4, asked.requestCode);
		final CouponeActivity_ coupons = next(order);
		assertEquals("选择优惠券", text(coupons, R.id.title));
		ListView list = (ListView) coupons.findViewById(R.id.listView);
		// Only the tea coupon: the cake one is left out.
		awaitText(list, "下午茶[下午茶立减券]");
		assertTrue(!texts(list).contains("蛋糕[新人蛋糕券]"));
		// Spent meanwhile (say on another device): the check refuses it and the screen stays.
		synchronized (store()) {
			user.coupons.get(1).state = 3;
		}
		tapRow(list, "下午茶[下午茶立减券]");
		awaitToast("该优惠券不可用于本订单");
		assertTrue(!coupons.isFinishing());
		synchronized (store()) {
			user.coupons.get(1).state = 2;
		}
		tapRow(list, "下午茶[下午茶立减券]");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return coupons.isFinishing();
			}
		});
		Intent result = shadowOf(coupons).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
		synchronized (store()) {
			assertEquals(user.coupons.get(1).id, result.getStringExtra("coupleId"));
		}
		assertEquals("5", result.getStringExtra("couple_price"));
		assertEquals(2, result.getIntExtra("isfreight", 0));

		shadowOf(order).receiveResult(asked.intent, Activity.RESULT_OK, result);
		assertEquals("- ￥ 5.0", text(order, R.id.couple_money));
		assertEquals("￥53.00", text(order, R.id.whole_price));
	}
}
