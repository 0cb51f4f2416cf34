package com.renmenix.cake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshGridView;
import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.GoodsBean;
import com.renmenix.ui.activity.BrandDetailActivity_;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** What the cake tests share: the intents the cake home builds, and reading and working the screens. */
abstract class CakeScreens extends AppTest {

	/** BrandDetailActivity for a brand, as the home's banner and the brand index open it. */
	static Intent brandIntent(String id, String name) {
		BrandItem brand = new BrandItem();
		brand.setId(id);
		brand.setBrand_name(name);
		return new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity_.class)
				.putExtra("data", brand).putExtra("type", 2);
	}

	static GridView grid(Activity a) {
		return ((EDUPullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/** The goods names of a grid, in its order. */
	static List<String> names(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			out.add(((GoodsBean) grid.getAdapter().getItem(i)).getGoods_name());
		}
		return out;
	}

	static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The child of a view group (e.g. the size buttons) that shows the text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger's tap: down and up on the view, as the touch system delivers them. */
	static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
