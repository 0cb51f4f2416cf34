package com.renmenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renmenix.ui.activity.WelcomeActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start command (README): launches the app from its launcher against the stand-in server,
 * follows each hand-off and prints the screen that it reaches.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		for (int i = 0; i < 5; i++) {
			final Activity current = screen;
			Intent intent = null;
			long end = System.currentTimeMillis() + 10000;
			while (intent == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(current).getNextStartedActivity();
				Thread.sleep(20);
			}
			if (intent == null) {
				break;
			}
			System.out.println("started " + intent.getComponent().getShortClassName());
			screen = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		}
		waitFor(() -> false == false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
	}
}
