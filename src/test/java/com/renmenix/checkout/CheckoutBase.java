package com.renmenix.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.bean.CityBean;
import com.renmenix.bean.SelectTimeBean;
import com.renmenix.database.CakeInfo;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.ui.activity.CouponeActivity_;
import com.renmenix.ui.activity.GenerateOrderActivity_;
import com.renmenix.ui.activity.LXSelectDateTimeActivity_;
import com.renmenix.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Store;

/** The carts that lead to checkout, and the sub-screens that answer it. */
abstract class CheckoutBase extends AppTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A logged-in user with one address in Shanghai. */
	static Store.User buyer() {
		Store.User u = login();
		address(u, "王芳", "黄浦区", "上海市黄浦区福州路1号");
		return u;
	}

	static void address(Store.User u, String name, String area, String street) {
		JsonObject a = new JsonObject();
		a.addProperty("token", u.token);
		a.addProperty("receiver_name", name);
		a.addProperty("receiver_mobile", "13900001111");
		a.addProperty("area_name", area);
		a.addProperty("receiver_address", street);
		server.call("user_address_add", a);
	}

	/** A shop's tea cart, kept in the local database and handed over as the cart screen does. */
	static GenerateOrderActivity_ teaCheckout(String shopId, int... sizeAndNumber) throws Exception {
		PreferenceUtil.setGoodsType(app(), 1);
		DBUtilsGoodsInfo db = new DBUtilsGoodsInfo(app());
		for (int i = 0; i < sizeAndNumber.length; i += 2) {
			GoodsInfo g = new GoodsInfo();
			g.setShop_id(shopId);
			g.setSize_id(sizeAndNumber[i]);
			g.setGoods_number(sizeAndNumber[i + 1]);
			db.createGoodsInfo(g);
		}
		JSONArray goods = new JSONArray();
		for (GoodsInfo g : db.allData()) {
			goods.put(new JSONObject().put("size_id", g.getSize_id()).put("goods_number", g.getGoods_number()));
		}
		Intent i = new Intent(app(), GenerateOrderActivity_.class);
		i.putExtra("data", goods.toString());
		i.putExtra("shopId", shopId);
		return loaded(i);
	}

	/** The cake cart in the local database, handed over as the cake cart screen does (no shop id). */
	static GenerateOrderActivity_ cakeCheckout(int sizeId, int number) throws Exception {
		PreferenceUtil.setGoodsType(app(), 2);
		CityBean shanghai = new CityBean();
		shanghai.setId(2);
		shanghai.setName("上海");
		PreferenceUtil.setCakeCurrentCity(app(), shanghai);
		DBUtilsCakeInfo db = new DBUtilsCakeInfo(app());
		CakeInfo cake = new CakeInfo();
		cake.setSize_id(sizeId);
		cake.setGoods_number(number);
		db.addCakesInfo(cake);
		JSONArray goods = new JSONArray();
		for (CakeInfo c : db.allData()) {
			goods.put(new JSONObject().put("goods_number", c.getGoods_number()).put("size_id", c.getSize_id()));
		}
		Intent i = new Intent(app(), GenerateOrderActivity_.class);
		i.putExtra("data", goods.toString());
		i.putExtra("shopId", (String) null);
		return loaded(i);
	}

	private static GenerateOrderActivity_ loaded(Intent i) throws Exception {
		GenerateOrderActivity_ a = start(GenerateOrderActivity_.class, i);
		waitFor(() -> text(a, R.id.whole_price).length() > 0);
		return a;
	}

	protected static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result of a finished sub-screen back to the screen that started it. */
	static void giveBack(Activity from, Activity sub) {
		assertTrue(sub.isFinishing());
		shadowOf(from).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Opens the date and time picker, takes tomorrow's first slot and hands it back; the date shown. */
	static String pickTomorrow(GenerateOrderActivity_ gen) throws Exception {
		click(gen, R.id.rl_date_layout);
		LXSelectDateTimeActivity_ picker = next(gen);
		GridView days = (GridView) picker.findViewById(R.id.selectView).findViewById(R.id.gridView);
		int tomorrow = -1;
		for (int p = days.getCount() - 1; p >= 0; p--) {
			SelectTimeBean day = (SelectTimeBean) days.getAdapter().getItem(p);
			tomorrow = day.getType() == 1 && !day.isToday() ? p : tomorrow;
		}
		days.performItemClick(null, tomorrow, tomorrow);
		GridView slots = (GridView) picker.findViewById(R.id.selectTimeView).findViewById(R.id.gridView);
		slots.performItemClick(null, 0, 0);
		click(picker, R.id.ok);
		giveBack(gen, picker);
		return text(gen, R.id.pay_way_date);
	}

	/**
	 * Answers the coupon screen in pick mode as it answers: with the user's coupon of that code, as
	 * the server's coupon check at the given path gives it.
	 */
	static Store.Coupon pickCoupon(Activity gen, Store.User u, String path, String sn) {
		Intent pick = shadowOf(gen).getNextStartedActivity();
		assertEquals(CouponeActivity_.class.getName(), pick.getComponent().getClassName());
		Store.Coupon coupon = null;
		synchronized (store()) {
			for (Store.Coupon c : u.coupons) {
				coupon = sn.equals(c.coupon_sn) ? c : coupon;
			}
		}
		JsonObject check = new JsonObject();
		check.addProperty("token", u.token);
		check.addProperty("shop_id", pick.getStringExtra("shopId"));
		check.addProperty("coupon_id", coupon.id);
		check.addProperty("json_goods_size", pick.getStringExtra("jsonData"));
		Map<?, ?> checked = (Map<?, ?>) server.call(path, check).get("data");
		shadowOf(gen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("coupleId", coupon.id)
				.putExtra("couple_price", (String) checked.get("coupon_price"))
				.putExtra("isfreight", (Integer) checked.get("is_freight")));
		return coupon;
	}

	/** Chooses a pay way row on the pay way screen and hands it back. */
	static void payBy(GenerateOrderActivity_ gen, int row) throws Exception {
		click(gen, R.id.data);
		Activity ways = next(gen);
		click(ways, row);
		click(ways, R.id.commit);
		giveBack(gen, ways);
	}

	static List<Store.Order> orders(Store.User u) {
		synchronized (store()) {
			return store().ordersOf(u);
		}
	}

	/** Submits, waits for the user's order to be made and for the screen to act on the answer. */
	static Store.Order submit(GenerateOrderActivity_ gen, Store.User u) throws Exception {
		int before = orders(u).size();
		ShadowToast.reset();
		click(gen, R.id.pay_money);
		waitFor(() -> orders(u).size() > before
				&& (shadowOf(gen).peekNextStartedActivity() != null || toast() != null));
		return orders(u).get(before);
	}
}
