package com.renmenix.checkout;

import android.content.Intent;

import com.renmenix.AppTest;
import com.renmenix.ui.activity.GenerateOrderActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SmokeCheckoutTest extends AppTest {
	@Test
	public void opens() throws Exception {
		login();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GenerateOrderActivity_.class);
		i.putExtra("data", "[{\"size_id\":1031,\"goods_number\":2}]");
		i.putExtra("shopId", "104");
		final GenerateOrderActivity_ a = start(GenerateOrderActivity_.class, i);
		Thread.sleep(1500);
		waitFor(() -> true);
		System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
