package com.renmenix.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renmenix.AppTest;
import com.renmenix.R;
import com.renmenix.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;

public class ProbeTest extends AppTest {
	@Test
	public void probe() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-1");
		Store.User u = login();
		ActivityController<PMMainActivity_> c = Robolectric.buildActivity(PMMainActivity_.class).setup();
		final PMMainActivity_ home = c.get();
		home.findViewById(R.id.layout_personal).performClick();
		Thread.sleep(1500);
		waitFor(() -> true);
		System.out.println("PROBE home: " + texts(home.findViewById(R.id.user_name).getRootView()));
		Class<?>[] cls = {LoginActivity_.class, RegisterActivity_.class, FindPasswordActivity_.class, UpdatePasswordActivity_.class,
			LXBindingPhoneActivity_.class, InviteCodeActivity_.class, LXMyInfoActivity_.class, LXModifyUserName_.class, PerFileActivity_.class,
			AccountDetailActivity_.class, UserCenterCoupleActivity_.class};
		for (Class<?> k : cls) {
			try {
				Activity a = Robolectric.buildActivity(k.asSubclass(Activity.class), new android.content.Intent().putExtra("data", home.infoBean)).setup().get();
				waitFor(() -> true);
				System.out.println("PROBE " + k.getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
			} catch (Throwable t) {
				System.out.println("PROBE " + k.getSimpleName() + " FAILED " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
