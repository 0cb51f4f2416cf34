package com.renmenix.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.PersonalFragment;
import com.renmenix.util.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.Store;

/** What the account tests share: the home and its "me" page, typing, clicking, dialogs. */
abstract class AccountScreens extends AppTest {

	/** The home reads the device id before it asks for the user (a device has one). */
	@Before
	public void deviceId() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86000000000001");
	}

	/** A logged-in user without a phone (as a WeChat sign-in makes one). */
	static Store.User loginWithoutPhone() {
		Store.User user;
		synchronized (store()) {
			user = store().addUser(null, "secret1");
		}
		UserInfo.saveToken(user.token);
		return user;
	}

	/** The home on its "me" page, filled in for a logged-in user. */
	static ActivityController<PMMainActivity_> home() throws Exception {
		ActivityController<PMMainActivity_> home = Robolectric.buildActivity(PMMainActivity_.class).setup();
		home.get().findViewById(R.id.layout_personal).performClick();
		if (UserInfo.isLogin()) {
			// The first answer about the user can come before the pages exist; coming back asks again.
			back(home);
		}
		return home;
	}

	/** The home comes back to the front (the screen on top closed). */
	static void back(ActivityController<PMMainActivity_> home) throws Exception {
		home.pause().stop().restart().start().resume();
		awaitMe(home);
	}

	private static void awaitMe(final ActivityController<PMMainActivity_> home) throws Exception {
		final boolean in = UserInfo.isLogin();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !in || me(home).infoBean != null && me(home).infoBean.getType() == 0;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PersonalFragment me(ActivityController<PMMainActivity_> home) {
		for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonalFragment) {
				return (PersonalFragment) f;
			}
		}
		throw new AssertionError("no me page");
	}

	static String meText(ActivityController<PMMainActivity_> home, int id) {
		return ((TextView) me(home).getView().findViewById(id)).getText().toString();
	}

	static void clickMe(ActivityController<PMMainActivity_> home, int id) {
		me(home).getView().findViewById(id).performClick();
	}

	/** Starts the screen that the given one asked for, keeping its controller. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}


	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Lets the posted and delayed work of the main thread run, the clock going on. */
	static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void awaitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	static void awaitFinish(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** The check code that the stand-in issued for this mobile, once it has. */
	static String checkCode(final String mobile) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (store()) {
					return store().checkCodes.containsKey(mobile);
				}
			}
		});
		synchronized (store()) {
			return store().checkCodes.get(mobile);
		}
	}

	/** Answers the screen's two-button question (PJDialogUtils) with its left, positive button. */
	static void confirm(final FragmentActivity a, String question) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.getSupportFragmentManager().findFragmentByTag("PJDialog") != null;
			}
		});
		DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PJDialog");
		assertEquals(question, ((TextView) dialog.getDialog().findViewById(R.id.messageTv)).getText().toString());
		dialog.getDialog().findViewById(R.id.leftBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
