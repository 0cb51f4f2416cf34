/*
 * Opens the home in cake mode (type 2) and picks a city from the list that its city label opens.
 * It then checks that the list closes and the cake city becomes 上海 with id 2. It also checks that
 * the tea city stays as it was, the stored cart count drops to 0, and the home's label shows the
 * new city after a pause and resume.
 */
package com.renmenix.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.bean.CityBean;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The city list that the cake home's city label opens. */
public class CityListTest extends AppTest {

	@Test
	public void aCityPickedFromTheListSetsTheCakeHomesCity() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		ActivityController<PMMainActivity_> controller = Robolectric.buildActivity(PMMainActivity_.class,
				new Intent(app, PMMainActivity_.class).putExtra("type", 2)).setup();
		Activity home = controller.get();
		// The tea city is read before the pick so that the later checks can prove the pick leaves
		// it alone.
		CityBean tea = PreferenceUtil.getCurrentCity(app);
		home.findViewById(R.id.city).performClick();
		final Activity cities = next(home);

		final ListView list = (ListView) cities.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// Each row shows its letter header and then the city name: row 0 is B 北京 and row 1 is S
		// 上海.
		assertEquals(Arrays.asList("B", "北京"), texts(AddressBookTest.row(list, 0)));
		assertEquals(Arrays.asList("S", "上海"), texts(AddressBookTest.row(list, 1)));
		assertEquals(View.VISIBLE, cities.findViewById(R.id.back).getVisibility());
		assertTrue(texts(cities.getWindow().getDecorView()).contains("选择城市"));

		// The cart count is set to 3 first, so reading 0 afterwards shows that the pick reset it.
		// The -1 default tells a missing key apart from a stored 0.
		PreferenceUtil.setCartNumber(app, 3);
		AddressBookTest.tapRow(list, 1);
		assertTrue(cities.isFinishing());
		CityBean cake = PreferenceUtil.getCakeCurrentCity(app);
		assertEquals(2, cake.getId());
		assertEquals("上海", cake.getName());
		assertEquals(tea.getId(), PreferenceUtil.getCurrentCity(app).getId());
		assertEquals(tea.getName(), PreferenceUtil.getCurrentCity(app).getName());
		assertEquals(0, app.getSharedPreferences("preference", Context.MODE_PRIVATE).getInt("cart_number", -1));

		// The home's label is read only after a pause and resume of the home.
		controller.pause().resume();
		assertEquals("上海", ((TextView) home.findViewById(R.id.city)).getText().toString());
	}
}
