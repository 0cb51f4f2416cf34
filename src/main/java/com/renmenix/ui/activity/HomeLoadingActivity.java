/*
 * Splash screen that shows an image from the "url" extra, then after three seconds opens
 * PMMainActivity with 0 and finishes. The timer is cancelled in onStop and posted again in
 * onRestart, so leaving the screen stops the jump and returning restarts the full three-second
 * wait.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.image.LXImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.l_layout_homeloading)
public class HomeLoadingActivity extends MobclickAgentActivity {

	@ViewById(R.id.img)
	ImageView img;

	/**
	 * Created during construction without a looper argument, so it posts to the main thread.
	 */
	private final Handler handler = new Handler();

	private final Runnable launchMain = new Runnable() {

		@Override
		public void run() {
			PMMainActivity.launch(HomeLoadingActivity.this, 0);
			finish();
		}
	};

	@AfterViews
	void AfterViews() {
		String url = getIntent().getStringExtra("url");
		LXImageLoader.displayImage(url, img,
				LXImageLoader.getDisplayImageOptions());
		handler.postDelayed(launchMain, 3000);

	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(launchMain);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handler.postDelayed(launchMain, 3000);
	}

	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, HomeLoadingActivity_.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
}
