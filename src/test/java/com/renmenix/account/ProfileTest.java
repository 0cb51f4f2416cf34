/*
 * Checks three things: nickname and profile edits reach the Store and the me page reads them back,
 * the ledger screen lists the Store's balance changes, and the coupon centre opens. The me page is
 * refreshed through back(home), which asks for the user again, and awaitMeName then waits for the
 * name it shows. For one step the profile test points the app at an unreachable address through
 * the shop.server property, and it restores server.url() in a finally block so later requests
 * reach the Store again.
 */
package com.renmenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renmenix.R;
import com.renmenix.bean.InfoBean;
import com.renmenix.ui.activity.AccountDetailActivity_;
import com.renmenix.ui.activity.LXModifyUserName_;
import com.renmenix.ui.activity.LXMyInfoActivity_;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.activity.PerFileActivity_;
import com.renmenix.ui.activity.PersonalCenterActivity;
import com.renmenix.ui.activity.PersonalCenterActivity_;
import com.renmenix.ui.activity.UserCenterCoupleActivity_;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.Store;

/** Nickname and profile, read back by the "me" page; the balance ledger; screens that nothing opens. */
public class ProfileTest extends AccountScreens {

	@Test
	public void changeNicknameAndProfileThenTheMePageReadsThemBack() throws Exception {
		final Store.User user = login();
		final ActivityController<PMMainActivity_> home = home();
		clickMe(home, R.id.personal_info);
		ActivityController<LXMyInfoActivity_> info = open(home.get());
		click(info.get(), R.id.rl_update_nick);
		ActivityController<LXModifyUserName_> modify = open(info.get());
		type(modify.get(), R.id.et_user_name, "小王");
		click(modify.get(), R.id.modify);
		awaitFinish(modify.get());
		// The Store's user holds the new login name as soon as the modify screen finishes.
		assertEquals("修改成功", toast());
		assertEquals("小王", user.loginname);
		// receiveResult hands the modify screen's result code and intent to my info, as the system
		// would on return, so the info screen can show the new name.
		shadowOf(info.get()).receiveResult(modify.getIntent(), shadowOf(modify.get()).getResultCode(),
				shadowOf(modify.get()).getResultIntent());
		assertEquals("小王", text(info.get(), R.id.tv_number));
		info.get().finish();
		back(home);
		awaitMeName(home, "小王");

		// The profile screen (reached from the personal centre, which nothing in the app opens).
		PersonalCenterActivity.launch(home.get(), me(home).infoBean);
		PersonalCenterActivity_ centre = next(home.get());
		click(centre, R.id.personal_info);
		PerFileActivity_ profile = next(centre);
		assertEquals("小王", text(profile, R.id.nickNameEt));
		assertEquals(user.mobile, text(profile, R.id.phoneEt));
		// The email field's parent row is hidden.
		assertFalse(((View) profile.findViewById(R.id.emailEt).getParent()).isShown());

		type(profile, R.id.nickNameEt, "小李");
		// Picking a sex asks for confirmation once. After the confirmation the other choice is
		// hidden and this one can no longer be clicked.
		click(profile, R.id.boy);
		confirm(profile, "性别只可以编辑一次,以后不可以修改");
		assertFalse(shown(profile, R.id.girl));
		assertFalse(profile.findViewById(R.id.boy).isClickable());

		// With the server out of reach, a confirmed birthday is not saved and can be picked again.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (store()) {
					return user.sex == 1 && "小李".equals(user.loginname);
				}
			}
		});
		// Nothing is expected to listen on port 1 of the loopback address, so the birthday save
		// fails with the network toast.
		System.setProperty("shop.server", "http://127.0.0.1:1");
		try {
			click(profile, R.id.birthdayEt);
			// The picker is dismissed without a choice, and dismissing it brings up the confirm
			// question.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
			confirm(profile, "生日只可以编辑一次,以后不可以修改");
			awaitToast("网络连接失败");
		} finally {
			System.setProperty("shop.server", server.url());
		}
		// The failed save leaves the birthday field clickable, so it can be picked again.
		assertTrue(profile.findViewById(R.id.birthdayEt).isClickable());

		click(profile, R.id.birthdayEt);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView year = (WheelView) picker.getContentView().findViewById(R.id.yearWheelView);
		WheelView month = (WheelView) picker.getContentView().findViewById(R.id.monthWheelView);
		// 29 February of a leap year, then a common year: that day is no longer given.
		year.setCurrentItem(2000 - 1920);
		month.setCurrentItem(1);
		((WheelView) picker.getContentView().findViewById(R.id.dayWheelView)).setCurrentItem(28);
		assertEquals("2000-02-29", text(profile, R.id.birthdayEt));
		// 2001 has no 29 February, so the shown date no longer ends in -29.
		year.setCurrentItem(2001 - 1920);
		assertFalse(text(profile, R.id.birthdayEt).endsWith("-29"));
		// Month item 6 and day item 0 give 1 July. Setting the year to 1990 makes the field read
		// 1990-07-01.
		month.setCurrentItem(6);
		year.setCurrentItem(1990 - 1920);
		((WheelView) picker.getContentView().findViewById(R.id.dayWheelView)).setCurrentItem(0);
		assertEquals("1990-07-01", text(profile, R.id.birthdayEt));
		picker.dismiss();
		confirm(profile, "生日只可以编辑一次,以后不可以修改");
		// The Store must hold the birthday while keeping the sex and nickname saved earlier.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (store()) {
					return "1990-07-01".equals(user.birthday) && user.sex == 1 && "小李".equals(user.loginname);
				}
			}
		});
		profile.finish();
		centre.finish();

		// Read back from the server, the info carries sex 1 and the birthday. Opened again, the
		// profile shows the boy box checked, the girl choice hidden and the birthday locked.
		back(home);
		awaitMeName(home, "小李");
		InfoBean read = me(home).infoBean;
		assertEquals(1, read.getSex());
		assertEquals("1990-07-01", read.getBirthday());
		PersonalCenterActivity.launch(home.get(), read);
		centre = next(home.get());
		click(centre, R.id.personal_info);
		profile = next(centre);
		assertTrue(((CheckBox) profile.findViewById(R.id.boy)).isChecked());
		assertFalse(shown(profile, R.id.girl));
		assertEquals("1990-07-01", text(profile, R.id.birthdayEt));
		assertFalse(profile.findViewById(R.id.birthdayEt).isClickable());
	}

	@Test
	public void theLedgerListsTheBalanceChanges() throws Exception {
		Store.User user = login();
		InfoBean none = new InfoBean();
		none.setBalance("0");
		// An info with balance "0" and no ledger entries: the empty screen shows its no-details
		// text inside the scroll view and hides the display layout.
		final AccountDetailActivity_ empty = start(AccountDetailActivity_.class, new Intent().putExtra("data", none));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown(empty, R.id.scrollview);
			}
		});
		assertTrue(texts(empty.findViewById(R.id.scrollview)).contains("暂无账户明细"));
		assertFalse(shown(empty, R.id.ll_display_layout));
		empty.finish();

		synchronized (store()) {
			// 50 in and 12.5 out leave 37.5, which both the me page and the ledger header show.
			store().addBalance(user, 50, "退款：订单取消");
			store().addBalance(user, -12.5, "订单支付");
		}
		ActivityController<PMMainActivity_> home = home();
		assertEquals("￥37.5", meText(home, R.id.user_couple));
		clickMe(home, R.id.user_couple);
		final AccountDetailActivity_ detail = next(home.get());
		assertEquals("￥37.5", text(detail, R.id.vaild_balance));
		final ListView list = (ListView) detail.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == 2;
			}
		});
		// Row 0 is the expense. Its texts are kind, date and amount, and the date must equal the
		// Store's first ledger entry.
		View expense = list.getChildAt(0);
		assertEquals("[支出, " + user.ledger.get(0).create_date + ", ￥12.5]", texts(expense).toString());
		assertTrue(texts(list.getChildAt(1)).contains("收入"));
		assertTrue(texts(list.getChildAt(1)).contains("￥50"));
		// Tapping a row's summary shows its detail with the description; tapping again hides it.
		expense.findViewById(R.id.simple_content).performClick();
		assertEquals("订单支付", texts(expense.findViewById(R.id.detail)).get(0));
		expense.findViewById(R.id.simple_content).performClick();
		assertFalse(expense.findViewById(R.id.detail).isShown());
	}

	@Test
	public void theCouponCentreOpensWhenStarted() {
		// Started with no extras, the coupon centre still sets its title.
		UserCenterCoupleActivity_ couple = start(UserCenterCoupleActivity_.class, null);
		assertEquals("优惠券", text(couple, R.id.title));
	}

	/**
	 * Waits for the me page's name view to show the given name.
	 */
	private static void awaitMeName(final ActivityController<PMMainActivity_> home, final String name)
			throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return name.equals(meText(home, R.id.user_name));
			}
		});
	}
}
