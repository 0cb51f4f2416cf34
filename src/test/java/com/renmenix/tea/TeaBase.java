package com.renmenix.tea;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.ui.activity.BrandCatoryActivity_;
import com.renmenix.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;


/** Helpers of the tea tests: the place the tea home stores, a running clock, finding shown views. */
abstract class TeaBase extends AppTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** What the tea home stores once located in Shanghai (city 2 of the stand-in's catalogue). */
	static void locatedAt(String lng, String lat) {
		PreferenceUtil.setCurrentCityInfo(app(), lng, lat, "上海市", "上海市", false);
		PreferenceUtil.setCurrentCityId(app(), 2);
	}

	static String shown(View view) {
		return String.join("|", texts(view));
	}

	static String shown(Activity activity) {
		return shown(activity.getWindow().getDecorView());
	}

	/** A shop's menu, opened as BrandActivity and the tea home open it. Its data comes once it shows, as on a device. */
	static Activity menu(String shopId, String name) throws Exception {
		final Activity menu;
		synchronized (store()) {
			menu = start(BrandCatoryActivity_.class, new Intent(app(), BrandCatoryActivity_.class)
					.putExtra("shopid", shopId).putExtra("shopname", name).putExtra("book", 1));
		}
		settle(() -> shown(menu).contains("￥ "));
		return menu;
	}

	/** Taps the add button of the menu's goods row that shows the name. */
	static void add(Activity menu, String goods) {
		row((ListView) menu.findViewById(R.id.catory_numberdetail), goods).findViewById(R.id.add_cart_start).performClick();
	}

	/** The shown view whose text is exactly the given one, or null. */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the shown text, or the nearest parent that takes taps. */
	static void tap(View root, String text) {
		View view = withText(root, text);
		if (view == null) {
			fail("no \"" + text + "\" in " + shown(root));
		}
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The shown row of the list whose texts include the given one. */
	static View row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		fail("no row \"" + text + "\" in " + shown(list));
		return null;
	}

	/** Taps the row of the list that shows the text, as a user's tap on it does. */
	static void tapRow(AdapterView<?> list, String text) {
		View row = row(list, text);
		int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
