package com.renmenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renmenix.ui.activity.WelcomeActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start command (README): launches the app from its launcher against the stand-in server,
 * follows each hand-off as the system would and prints the screen that it reaches.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId("robolectric-device");
		Activity screen = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		Intent next;
		while ((next = nextScreen(screen)) != null) {
			System.out.println("started " + next.getComponent().getShortClassName());
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		System.out.println("screen: " + screen.getClass().getSimpleName());
		System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
	}

	/** Lets the screen work for up to 5 s (clock and threads) and returns what it started. */
	private static Intent nextScreen(Activity screen) throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent intent = shadowOf(screen).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
		}
		return null;
	}
}
