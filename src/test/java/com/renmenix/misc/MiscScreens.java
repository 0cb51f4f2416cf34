package com.renmenix.misc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.ui.activity.PMMainActivity_;
import com.renmenix.ui.fragment.PersonalFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** What the misc tests share: the "me" page of the home, clicking, lists, dialogs. */
abstract class MiscScreens extends AppTest {

	/** The home reads the device id before it asks for the user. */
	@Before
	public void deviceId() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86000000000014");
	}

	/**
	 * Opens the home on its "me" page, waits for the user's profile, clicks a row there. The home
	 * sends the profile on each resume; the page hears it only once it exists, so the home comes
	 * back to the front once after the page is shown.
	 */
	static PMMainActivity_ fromMe(int row) throws Exception {
		ActivityController<PMMainActivity_> controller = Robolectric.buildActivity(PMMainActivity_.class).setup();
		final PMMainActivity_ home = controller.get();
		home.findViewById(R.id.layout_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return me(home).infoBean != null;
			}
		});
		me(home).getView().findViewById(row).performClick();
		return home;
	}

	private static PersonalFragment me(FragmentActivity home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonalFragment) {
				return (PersonalFragment) f;
			}
		}
		throw new AssertionError("no me page");
	}

	/** Starts the screen that the given one asked for, keeping its controller. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Waits until the screen asks for another one (after its background call) and starts that. */
	static <T extends Activity> T awaitNext(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	/** Taps the row of a list that shows the given text. */
	static void tapRow(ListView list, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** Lets the posted and delayed work of the main thread run, the clock going on. */
	static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the screen shows the text. */
	static void awaitText(final View view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(view).contains(text);
			}
		});
	}

	static void awaitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** Waits for the round message box (showLXRoundDialog), answers its text and taps it away. */
	static String awaitRoundDialog() throws Exception {
		final Dialog[] shown = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shown[0] = ShadowDialog.getLatestDialog();
				return shown[0] != null && shown[0].isShowing()
						&& shown[0].findViewById(R.id.tv_message) != null;
			}
		});
		String text = ((TextView) shown[0].findViewById(R.id.tv_message)).getText().toString();
		shown[0].dismiss();
		return text;
	}

	/** Waits for the screen's PJDialog and answers the texts it shows. */
	static List<String> awaitPJDialog(final FragmentActivity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.getSupportFragmentManager().findFragmentByTag("PJDialog") != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PJDialog");
		return texts(dialog.getDialog().getWindow().getDecorView());
	}
}
