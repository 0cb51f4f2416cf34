/*
 * Tests the coupon screen reached from the personal page and the code-redeeming screen it opens.
 * codes reads the codes in the list by taking the rows that start with the code label, and
 * awaitCodes waits until they are exactly the given ones in order. The first test sets the state
 * of the user's two coupons in the store, redeems a third, and checks which tab lists each. The
 * other two check that unknown, repeated and blank codes leave the user with the same two coupons.
 */
package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renmenix.R;
import com.renmenix.ui.activity.AddCouponeActivity_;
import com.renmenix.ui.activity.CouponeActivity_;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.Store;

/** My coupons by state, redeeming a code, and the codes that are refused. */
public class CouponTest extends MiscScreens {

	/** The coupon codes that the list shows, in order. */
	private static List<String> codes(CouponeActivity_ coupons) {
		// The code label is three characters, so substring(3) leaves just the code.
		List<String> out = new ArrayList<String>();
		for (String t : texts(coupons.findViewById(R.id.listView))) {
			if (t.startsWith("券码:")) {
				out.add(t.substring(3));
			}
		}
		return out;
	}

	private static void awaitCodes(final CouponeActivity_ coupons, final String... codes) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Order matters, so the tab must show exactly these codes in this order.
				return codes(coupons).equals(Arrays.asList(codes));
			}
		});
	}

	@Test
	public void redeemedCodeJoinsTheUnusedTabAndTheTabsSortByState() throws Exception {
		Store.User user = login();
		synchronized (store()) {
			// The first coupon marked used and the second with an end date long past leave the
			// unused tab with nothing to show.
			user.coupons.get(0).state = 3; // WELCOME10 used
			user.coupons.get(1).valid_end = "2000-01-01 23:59:59"; // TEA5 past its end
		}
		ActivityController<CouponeActivity_> screen = open(fromMe(R.id.rl_my_coupons));
		final CouponeActivity_ coupons = screen.get();
		assertEquals("我的优惠券", text(coupons, R.id.title));
		assertTrue(coupons.findViewById(R.id.btnLayout).isShown());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The empty-state image stands for an empty unused tab, and the code count below
				// confirms it.
				return coupons.findViewById(R.id.img_background).isShown();
			}
		});
		assertEquals(0, codes(coupons).size());

		click(coupons, R.id.couple_add);
		ActivityController<AddCouponeActivity_> add = open(coupons);
		// Spaces and lower case are typed on purpose: the stored code is trimmed and upper-cased
		// to CAKE30.
		type(add.get(), R.id.editText, " cake30 ");
		click(add.get(), R.id.commit);
		assertEquals("添加成功!", awaitRoundDialog());
		later(1);
		assertTrue(add.get().isFinishing());
		// The redeeming screen is taken through its lifecycle so the coupon list comes back to the
		// front and reloads.
		add.pause().stop().destroy();
		synchronized (store()) {
			assertEquals("CAKE30", user.coupons.get(2).coupon_sn);
			assertEquals(2, user.coupons.get(2).state);
		}

		// The list reloads: the new coupon is unused; the others sit under their own tabs.
		awaitCodes(coupons, "CAKE30");
		assertTrue(texts(coupons.findViewById(R.id.listView)).containsAll(
				Arrays.asList("30", "蛋糕[蛋糕满减券]", "最低消费￥200")));
		click(coupons, R.id.usedBtn);
		awaitCodes(coupons, "WELCOME10");
		click(coupons, R.id.pastBtn);
		awaitCodes(coupons, "TEA5");
		synchronized (store()) {
			// Listing the past tab leaves the expired coupon in state 4 in the store.
			assertEquals(4, user.coupons.get(1).state);
		}
	}

	@Test
	public void unknownAndRepeatedCodesAreRefusedWithTheServersMessage() throws Exception {
		Store.User user = login();
		ActivityController<CouponeActivity_> screen = open(fromMe(R.id.rl_my_coupons));
		click(screen.get(), R.id.couple_add);
		ActivityController<AddCouponeActivity_> opened = open(screen.get());
		AddCouponeActivity_ add = opened.get();
		type(add, R.id.editText, "NOSUCH");
		click(add, R.id.commit);
		// Both refusals show the server's own message in a round dialog.
		assertEquals("优惠券码无效", awaitRoundDialog());
		type(add, R.id.editText, "WELCOME10");
		click(add, R.id.commit);
		assertEquals("您已领取过该优惠券", awaitRoundDialog());
		later(2);
		// After a refusal the screen stays open, and no coupon is added.
		assertTrue(!add.isFinishing());
		synchronized (store()) {
			assertEquals(2, user.coupons.size());
		}
	}

	@Test
	public void emptyCodeIsRefusedOnTheDevice() throws Exception {
		Store.User user = login();
		ActivityController<CouponeActivity_> screen = open(fromMe(R.id.rl_my_coupons));
		click(screen.get(), R.id.couple_add);
		ActivityController<AddCouponeActivity_> opened = open(screen.get());
		AddCouponeActivity_ add = opened.get();
		type(add, R.id.editText, "   ");
		click(add, R.id.commit);
		// A blank code is refused by a toast before any request, and focus goes back to the input.
		assertEquals("优惠券码输入不正确", toast());
		assertTrue(add.findViewById(R.id.editText).hasFocus());
		later(1);
		assertTrue(!add.isFinishing());
		synchronized (store()) {
			assertEquals(2, user.coupons.size());
		}
	}
}
