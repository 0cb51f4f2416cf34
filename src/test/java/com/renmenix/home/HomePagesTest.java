/*
 * Builds the home activity PMMainActivity_ under Robolectric and checks each of its four pages:
 * the tea shops by location, the cake banner and brands, the order tabs, and the personal page.
 * page finds a page's fragment by exact class among those the activity's fragment manager holds.
 * click performs a click, lets the main looper run 50 ms, and checks which activity was started.
 * loggedInHome sets a device id before building the home and then pauses and resumes it, so the
 * user info request runs after the pages exist. The tests wait with waitFor on text the server
 * fills in, and they read or change the shared store only inside synchronized (store()) blocks.
 */
package com.renmenix.home;

import static com.renmenix.home.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.ShopBean;
import com.renmenix.ui.activity.AccountDetailActivity_;
import com.renmenix.ui.activity.BrandActivity_;
import com.renmenix.ui.activity.BrandCatoryActivity_;
import com.renmenix.ui.activity.BrandDetailActivity_;
import com.renmenix.ui.activity.CakeBrandNewGVAty_;
import com.renmenix.ui.activity.CakeDetailActivity_;
import com.renmenix.ui.activity.CouponeActivity_;
import com.renmenix.ui.activity.FlashPurchaseActivity_;
import com.renmenix.ui.activity.InviteCodeActivity_;
import com.renmenix.ui.activity.LXCakeBoutiqueActivity_;
import com.renmenix.ui.activity.LXHelpFeedActivity_;
import com.renmenix.ui.activity.LXMyInfoActivity_;
import com.renmenix.ui.activity.LXSearchActivity_;
import com.renmenix.ui.activity.LocationActivity_;
import com.renmenix.ui.activity.LoginActivity_;
import com.renmenix.ui.activity.MyMessageActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.activity.ReceiverCityListActivity_;
import com.renmenix.ui.activity.SystemSettingActivity_;
import com.renmenix.ui.fragment.CakeFragment_;
import com.renmenix.ui.fragment.OrderFragment;
import com.renmenix.ui.fragment.OrderFragment_;
import com.renmenix.ui.fragment.PersonalFragment_;
import com.renmenix.ui.fragment.PmFragment_;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.UserInfo;
import com.renmenix.view.atuorecycleviewpager.RecyclingPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import server.Store;

/** The four pages of the home screen, each with the stand-in's data, and the screens they open. */
@Config(qualifiers = "w360dp-h1400dp")
public class HomePagesTest extends AppTest {

	/**
	 * Only an exact class match counts, so a subclass of cls is not returned; when no page
	 * matches, the test fails with that page's name.
	 */
	static Fragment page(Activity home, Class<?> cls) {
		for (Fragment f : ((PMMainActivity_) home).getSupportFragmentManager().getFragments()) {
			if (f.getClass() == cls) {
				return f;
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	private static PMMainActivity_ home() {
		// The "type" extra of 0 is also what the start screens pass, and the start tests show that
		// it puts the view pager at page 0, the tea page.
		return Robolectric.buildActivity(PMMainActivity_.class, new Intent().putExtra("type", 0)).setup().get();
	}

	/** Clicks the view and returns the screen it asked for (class name, then the intent). */
	private static Intent click(Activity home, View view, Class<?> expected) {
		// Clicks may post their work, so the looper is run for 50 ms before the started activity
		// is read.
		view.performClick();
		idle(50);
		// getNextStartedActivity consumes the intent, so each call checks the next screen in the
		// order the clicks asked for.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void teaPageShowsShopsOfTheLocationAndOpensTheirScreens() throws Exception {
		// The property sets the device location as latitude, longitude, city and place; it is
		// cleared in finally so the tests after this one keep the default location.
		System.setProperty("shop.location", "39.9087,116.4600,北京市,北京市朝阳区国贸");
		try {
			PMMainActivity_ home = home();
			final View tea = page(home, PmFragment_.class).getView();
			// The page loads its shops asynchronously, so the test waits until a shop near the set
			// location shows.
			waitFor(() -> texts(tea).contains("北岸咖啡"));
			List<String> shown = texts(tea);
			assertTrue(shown.toString(), shown.contains("北京市朝阳区国贸"));
			// A shop from the default location must not appear, which shows the list follows the
			// set location.
			assertFalse(shown.contains("晨光咖啡"));
			Intent brand = click(home, tea.findViewById(R.id.img2), BrandActivity_.class);
			assertEquals("2", brand.getStringExtra("id"));
			assertEquals("奶茶饮品", brand.getStringExtra("name"));
			View title = tea.findViewById(R.id.pmlocation_cover);
			click(home, title.findViewById(R.id.layout_location), LocationActivity_.class);
			click(home, title.findViewById(R.id.img_search), LXSearchActivity_.class);
			ListView list = ((EDUPullToRefreshListView) tea.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
			// List child i sits at adapter position first-visible + i. Rows that are not ShopBean,
			// such as headers, are skipped, and only the first shop row is clicked.
			for (int i = 0; i < list.getChildCount(); i++) {
				int position = list.getFirstVisiblePosition() + i;
				if (list.getAdapter().getItem(position) instanceof ShopBean) {
					list.performItemClick(list.getChildAt(i), position, position);
					break;
				}
			}
			idle(50);
			Intent shop = shadowOf(home).getNextStartedActivity();
			assertEquals(BrandCatoryActivity_.class.getName(), shop.getComponent().getClassName());
			// The shop screen gets the clicked shop's id and name under the "shopid" and
			// "shopname" extras.
			assertEquals("106", shop.getStringExtra("shopid"));
			assertEquals("北岸咖啡", shop.getStringExtra("shopname"));
		} finally {
			System.clearProperty("shop.location");
		}
	}

	@Test
	public void teaPageWithLocationOffLoadsTheSavedPlaceAndShowsNoDataWhenNoShopIsNear() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With location off, the page uses the saved city info instead of the device location.
		PreferenceUtil.setLocationState(app, false);
		// The saved point is placed where no shop is near, so the list should come back empty.
		PreferenceUtil.setCurrentCityInfo(app, "110.0", "30.0", "无名市", "无名路1号", false);
		PMMainActivity_ home = home();
		final View tea = page(home, PmFragment_.class).getView();
		// An empty answer swaps the list for the nodata view while the saved place name still
		// shows in the title.
		waitFor(() -> tea.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tea.findViewById(R.id.pull_refresh_grid).getVisibility());
		assertTrue(texts(tea).contains("无名路1号"));
	}

	@Test
	public void cakePageShowsBannerSubjectsBoutiqueAndBrandsByLetter() throws Exception {
		PMMainActivity_ home = home();
		home.findViewById(R.id.layout_cake).performClick();
		// Tapping the cake tab moves the pager to index 1.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		final View cake = page(home, CakeFragment_.class).getView();
		waitFor(() -> texts(cake).contains("提拉米苏"));
		assertTrue(texts(cake).containsAll(List.of("限时闪购", "精选推荐", "生日专题", "水果系列", "芒果慕斯", "黑森林", "云朵芝士")));
		ViewPager banner = (ViewPager) cake.findViewById(R.id.viewPager);
		// getRealCount counts the banner's distinct images, 3 here, however many pages the looping
		// adapter reports.
		assertEquals(3, ((RecyclingPagerAdapter) banner.getAdapter()).getRealCount());
		GridView grid = (GridView) cake.findViewById(R.id.category_gridview);
		assertEquals(List.of("甜蜜时光", "白玉兰蛋糕", "云朵"), texts(grid));
		// The brand at grid position 2 goes to the brand detail screen as a serialized BrandItem
		// under "data".
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		idle(50);
		Intent brand = shadowOf(home).getNextStartedActivity();
		assertEquals(BrandDetailActivity_.class.getName(), brand.getComponent().getClassName());
		assertEquals("云朵", ((BrandItem) brand.getSerializableExtra("data")).getBrand_name());
		// af_tv and wz_tv each narrow the grid to the brands under their letters, one brand each
		// here, and hot_tv shows all three again.
		cake.findViewById(R.id.af_tv).performClick();
		idle(100);
		assertEquals(List.of("白玉兰蛋糕"), texts(grid));
		cake.findViewById(R.id.wz_tv).performClick();
		idle(100);
		assertEquals(List.of("云朵"), texts(grid));
		cake.findViewById(R.id.hot_tv).performClick();
		idle(100);
		assertEquals(List.of("甜蜜时光", "白玉兰蛋糕", "云朵"), texts(grid));
		RecyclerView boutique = (RecyclerView) cake.findViewById(R.id.recycler_view);
		// Boutique position 1 is a goods item that opens its detail by goodsId 203, while position
		// 5 opens the new-brand grid instead.
		Intent goods = click(home, boutique.findViewHolderForAdapterPosition(1).itemView, CakeDetailActivity_.class);
		assertEquals("203", goods.getStringExtra("goodsId"));
		click(home, boutique.findViewHolderForAdapterPosition(5).itemView, CakeBrandNewGVAty_.class);
		ViewGroup subjects = (ViewGroup) cake.findViewById(R.id.catory);
		// Subject 0 opens the flash sale, and subject 2 opens the boutique screen with id "2".
		click(home, subjects.getChildAt(0).findViewById(R.id.iv_item), FlashPurchaseActivity_.class);
		assertEquals("2", click(home, subjects.getChildAt(2).findViewById(R.id.iv_item), LXCakeBoutiqueActivity_.class)
				.getStringExtra("id"));
		click(home, cake.findViewById(R.id.city), ReceiverCityListActivity_.class);
		click(home, cake.findViewById(R.id.tv_search), LXSearchActivity_.class);
	}

	@Test
	public void orderPageShowsItsFourTabs() throws Exception {
		PMMainActivity_ home = home();
		home.findViewById(R.id.layout_order).performClick();
		// The order tab is pager index 2.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		View orders = page(home, OrderFragment_.class).getView();
		assertTrue(texts(orders).containsAll(List.of("我的订单", "处理中", "待评价", "已完成", "已取消")));
		orders.findViewById(R.id.tv_comment).performClick();
		// The comment tab moves the inner pager to index 1 and sets the static
		// OrderFragment.order_state to 300, which the order list then reads.
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(300, OrderFragment.order_state);
	}

	/**
	 * The home, logged in, back in front (as after the login screen): the user info that onResume
	 * asks for reaches the pages. (Under Robolectric the first answer can come before the pages
	 * exist.)
	 */
	private static ActivityController<PMMainActivity_> loggedInHome(String deviceId) {
		// The device id is set before the activity is built, and each logged-in test uses a
		// different id.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		ActivityController<PMMainActivity_> controller = Robolectric.buildActivity(PMMainActivity_.class,
				new Intent().putExtra("type", 0)).setup();
		// A second onResume sends the user info request again, now that the pages exist, so its
		// answer reaches them.
		controller.pause().resume();
		// The personal tab is opened so that the personal page is the one on screen.
		controller.get().findViewById(R.id.layout_personal).performClick();
		return controller;
	}

	@Test
	public void personalPageShowsTheUserAndEachRowOpensItsScreen() throws Exception {
		Store.User user = login();
		int unread = 0;
		synchronized (store()) {
			// The balance and a message are added before the home is built, so the first user info
			// answer already carries them.
			store().addBalance(user, 12.5, "充值");
			store().message(user, "1", "欢迎", "欢迎使用", "");
			// Unread counts the messages in state "2", read under the same lock, so the expected
			// figure matches what the server will report.
			for (Store.Message m : user.messages) {
				unread += "2".equals(m.state) ? 1 : 0;
			}
		}
		PMMainActivity_ home = loggedInHome("860000000000001").get();
		final View me = page(home, PersonalFragment_.class).getView();
		final String letters = "(" + unread + ")";
		// The unread count shows in parentheses, and its arrival means the user info answer has
		// been applied.
		waitFor(() -> texts(me).contains(letters));
		List<String> shown = texts(me);
		assertTrue(shown.toString(), shown.containsAll(List.of("未设置登录名", "￥12.5", String.valueOf(unread))));
		// The mine tab shows its tip dot, checked here while the unread count is non-zero.
		assertEquals(View.VISIBLE, home.findViewById(R.id.item_personal).findViewById(R.id.img_mine_tip).getVisibility());
		click(home, me.findViewById(R.id.personal_info), LXMyInfoActivity_.class);
		click(home, me.findViewById(R.id.user_image), LXMyInfoActivity_.class);
		click(home, me.findViewById(R.id.rl_my_coupons), CouponeActivity_.class);
		// The invitation screen gets the user's invite code under "code".
		assertEquals(user.invite_code,
				click(home, me.findViewById(R.id.rl_my_invitation_code), InviteCodeActivity_.class).getStringExtra("code"));
		click(home, me.findViewById(R.id.rl_letters), MyMessageActivity_.class);
		click(home, me.findViewById(R.id.user_couple), AccountDetailActivity_.class);
		click(home, me.findViewById(R.id.rl_help_feedback), LXHelpFeedActivity_.class);
		click(home, me.findViewById(R.id.rl_setting), SystemSettingActivity_.class);
	}

	@Test
	public void personalPageOfASessionTheServerNoLongerKnowsShowsTheLoginPanel() throws Exception {
		Store.User user = login();
		ActivityController<PMMainActivity_> controller = loggedInHome("860000000000002");
		PMMainActivity_ home = controller.get();
		final View me = page(home, PersonalFragment_.class).getView();
		waitFor(() -> texts(me).contains("未设置登录名"));
		synchronized (store()) {
			// newToken replaces the user's token, so the token the device holds no longer matches.
			store().newToken(user); // logged in elsewhere: the device's token is no longer known
		}
		// Resuming again asks for the user info with the old token, and that refusal logs the
		// device out.
		controller.pause().resume();
		waitFor(() -> me.findViewById(R.id.rl_no_login).getVisibility() == View.VISIBLE);
		assertFalse(UserInfo.isLogin());
		assertEquals(View.GONE, me.findViewById(R.id.rl_is_login).getVisibility());
		assertTrue(texts(me).contains("登录 / 注册"));
		// Once logged out, rows that need a user open the login screen instead, while settings
		// still opens directly.
		click(home, me.findViewById(R.id.rl_my_coupons), LoginActivity_.class);
		click(home, me.findViewById(R.id.personal_loginbutton), LoginActivity_.class);
		click(home, me.findViewById(R.id.rl_setting), SystemSettingActivity_.class);
	}
}
