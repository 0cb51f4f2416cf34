/*
 * Starts the app at WelcomeActivity_ and follows it either straight to the home or through the ad
 * screen HomeLoadingActivity_, and it checks push notifications sent as broadcasts to the
 * application. idle advances the main looper by a set time, which drives the 3 s ad timer and the
 * delays of the receiver. following waits until a screen has asked to start another, then takes
 * that one. The first test empties the store's loading_image to skip the ad and restores it in
 * finally, and every read or change of the store happens inside synchronized (store()).
 */
package com.renmenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.app.LXApplication;
import com.renmenix.ui.activity.HomeLoadingActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.activity.WelcomeActivity_;
import com.renmenix.ui.fragment.PmFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The start (launcher, ad screen, home) and a push notification opening the home at its page. */
@Config(qualifiers = "w360dp-h1400dp")
public class StartTest extends AppTest {

	static void idle(long ms) {
		// Only the main looper is advanced; the wait is simulated, so no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The screen the given one has asked for, once it has (its background calls run first). */
	static <T extends Activity> T following(final Activity from) throws Exception {
		// peek leaves the intent in place so that next can still take it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	@Test
	public void startWithoutAdOpensHomeWithTeaShopsNearTheDevice() throws Exception {
		String image;
		synchronized (store()) {
			image = store().data.get("loading_image").getAsString();
			// An empty image makes the welcome screen go straight to the home with no ad screen
			// between.
			store().data.addProperty("loading_image", "");
		}
		PMMainActivity_ home;
		try {
			Activity welcome = start(WelcomeActivity_.class, new Intent());
			assertTrue(RuntimeEnvironment.getApplication() instanceof LXApplication);
			home = following(welcome);
			// The welcome screen finishes itself once the home starts.
			assertTrue(welcome.isFinishing());
		} finally {
			synchronized (store()) {
				store().data.addProperty("loading_image", image);
			}
		}
		// Type 0 is the page the start path asks for, and the pager below sits at index 0.
		assertEquals(0, home.getIntent().getIntExtra("type", -1));
		final PMMainActivity_ shown = home;
		// The tea page's shops load after start, so the test waits for one of them.
		waitFor(() -> texts(shown.findViewById(R.id.viewpager)).contains("麦田烘焙"));
		List<String> tea = texts(HomePagesTest.page(home, PmFragment_.class).getView());
		// The shops of the stand-in within reach of the default device location (Shanghai, 人民广场).
		assertTrue(tea.toString(), tea.containsAll(List.of("上海市黄浦区人民广场", "晨光咖啡", "茶语时光", "甜心工坊", "麦田烘焙",
				"咖啡", "奶茶饮品", "甜品", "烘焙点心")));
		assertFalse(tea.contains("北岸咖啡"));
		assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		// The push registration reached the server.
		synchronized (store()) {
			// The JPush registration id of this device is in the server's registrations set.
			assertTrue(store().registrations.contains(JPushInterface.getRegistrationID(home)));
		}
		// Back once warns; only a second press within 2 s quits.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
		// The first back press is consumed by onKeyDown, which returns true, shows a toast, and
		// leaves the activity running.
		assertFalse(home.isFinishing());
	}

	@Test
	public void adImageShowsForThreeSecondsThenHome() throws Exception {
		Activity welcome = start(WelcomeActivity_.class, new Intent());
		final HomeLoadingActivity_ loading = following(welcome);
		// The ad screen gets the image's full URL under "url", built from the server's base
		// address.
		assertEquals(server.url() + "/img/loading.png", loading.getIntent().getStringExtra("url"));
		final ImageView img = (ImageView) loading.findViewById(R.id.img);
		waitFor(() -> img.getDrawable() != null);
		// At 2500 ms nothing has been started yet; after 600 ms more, past 3000 ms, the home
		// starts and the ad screen finishes.
		idle(2500);
		assertNull(shadowOf(loading).peekNextStartedActivity());
		idle(600);
		Intent intent = shadowOf(loading).getNextStartedActivity();
		assertEquals(PMMainActivity_.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("type", -1));
		assertTrue(loading.isFinishing());
	}

	private static Intent push(String type) {
		// The category and the extra JSON with a "type" field are what the receiver reads, and the
		// message id is set from the type.
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.renmenix")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m" + type)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
	}

	@Test
	public void pushOpenedWithType1Or2OpensHomeAtThatPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Each pair holds a push type and the page it should open: type 2 opens page 1 (cake) and
		// type 1 opens page 0 (tea).
		int[][] cases = { { 2, 1 }, { 1, 0 } };
		for (int[] c : cases) {
			app.sendBroadcast(push(String.valueOf(c[0])));
			idle(100);
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(PMMainActivity_.class.getName(), opened.getComponent().getClassName());
			// The opened intent is fed to a new home to check which page it lands on.
			PMMainActivity_ home = Robolectric.buildActivity(PMMainActivity_.class, opened).setup().get();
			assertEquals(c[1], ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
			// The selected tab is the one whose text is drawn in select_green, item_cake for page
			// 1 and item_xiawu for page 0.
			TextView tab = (TextView) home.findViewById(c[1] == 1 ? R.id.item_cake : R.id.item_xiawu).findViewById(R.id.tv);
			assertEquals(home.getResources().getColor(R.color.select_green), tab.getCurrentTextColor());
		}
		// Other types, and a notification that only arrives, open nothing.
		app.sendBroadcast(push("3"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.renmenix")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}"));
		idle(100);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
