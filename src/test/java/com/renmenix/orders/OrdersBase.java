package com.renmenix.orders;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.OrderFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.Store;

/** Orders made on the stand-in server as checkout makes them, and the home's orders page. */
abstract class OrdersBase extends AppTest {

	static final String ADDRESS = "上海市黄浦区福州路1号";

	/** A tea order of shop 102 (two lattes, door delivery) paid by the given way. */
	static Store.Order teaOrder(Store.User u, String paySource) {
		JsonObject r = request(u, paySource);
		r.addProperty("shop_id", "102");
		r.addProperty("json_goods_size", "[{\"size_id\":\"1011\",\"goods_number\":2}]");
		return create("pm/order_create", r);
	}

	/** A cake order (one black forest cake) paid by the given way. */
	static Store.Order cakeOrder(Store.User u, String paySource) {
		JsonObject r = request(u, paySource);
		r.addProperty("json_goods_size", "[{\"size_id\":\"2001\",\"goods_number\":1}]");
		return create("order_create", r);
	}

	private static JsonObject request(Store.User u, String paySource) {
		JsonObject r = new JsonObject();
		r.addProperty("token", u.token);
		r.addProperty("delivery_type", 1);
		r.addProperty("receiver_name", "王芳");
		r.addProperty("receiver_mobile", "13900001111");
		r.addProperty("receiver_address", ADDRESS);
		r.addProperty("send_date", "2030-01-01 12:00-12:30");
		r.addProperty("pay_source", paySource);
		return r;
	}

	private static Store.Order create(String path, JsonObject r) {
		Map<String, Object> reply = server.call(path, r);
		if (!Integer.valueOf(0).equals(reply.get("code"))) {
			fail(path + ": " + reply);
		}
		return store().order((String) ((Map<?, ?>) reply.get("data")).get("order_id"));
	}

	/** The shop moves the order on (3 accepted, 5 delivering, 6 finished). */
	static void shopSets(Store.Order o, int state) {
		synchronized (store()) {
			store().setOrderState(o.id, state);
		}
	}

	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The home, on its orders page. */
	static PMMainActivity_ ordersPage() throws Exception {
		PMMainActivity_ home = Robolectric.buildActivity(PMMainActivity_.class, new Intent()).setup().get();
		home.findViewById(R.id.layout_order).performClick();
		settle();
		return home;
	}

	static OrderFragment orderFragment(PMMainActivity_ home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderFragment) {
				return (OrderFragment) f;
			}
		}
		throw new AssertionError("no orders page");
	}

	/** The orders page's tab of that class (ProcessingFragment_ etc.). */
	static View page(PMMainActivity_ home, Class<?> page) {
		for (Fragment f : orderFragment(home).getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + page.getSimpleName());
	}

	/** The list of the orders page's tab of that class. */
	static ListView tab(PMMainActivity_ home, Class<?> page) {
		return ((EDUPullToRefreshListView) page(home, page).findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/** The orders that the list shows. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row that shows the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static boolean shows(View root, String text) {
		return texts(root).contains(text);
	}

	static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/** The visible view under root whose text is the given one. */
	static TextView label(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = label(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view that shows the text, as a finger would: the first clickable view holding it. */
	static void tap(View root, String text) throws Exception {
		View v = label(root, text);
		if (v == null) {
			fail("no \"" + text + "\" in " + texts(root));
		}
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	static List<Store.Order> orders(Store.User u) {
		synchronized (store()) {
			return store().ordersOf(u);
		}
	}
}
