/*
 * Fetches the home loading image in the background, then switches to the UI thread to open
 * HomeLoadingActivity with that image, or PMMainActivity when there is none, and finishes itself.
 * afterViews starts the fetch. Any exception or missing data leaves image null, so toNext is still
 * reached and the user still leaves this screen.
 */
package com.renmenix.ui.activity;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.HomeLoadingRequest;
import com.renmenix.bean.response.HomeLoadingResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;

/**
 * 启动页：取首页广告图，有图先开 HomeLoadingActivity，否则直接进首页。
 */
@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends MobclickAgentActivity {

	@RestService
	RestLouxia restLouxia;

	@AfterViews
	void afterViews() {
		getHomeLoadingData();
	}

	@Background
	void getHomeLoadingData() {
		String image = null;
		try {
			HomeLoadingResponse response = restLouxia.getHomeLoadingData(new HomeLoadingRequest());
			if (response != null && response.getData() != null) {
				image = response.getData().getLoading_image();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		toNext(image);
	}

	@UiThread
	void toNext(String image) {
		if (!StringUtils.isEmpty(image)) {
			HomeLoadingActivity.launch(this, image);
		} else {
			PMMainActivity.launch(this, 0);
		}
		// Finishing after starting the next screen takes this one off the back stack, so Back does
		// not return to it.
		finish();
	}
}
