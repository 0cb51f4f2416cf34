/*
 * System settings screen: a push-notification switch, the app version, an update check, three HTML
 * pages (about, service promise and privacy), app sharing and a WeChat follow link. Each HTML page
 * is fetched on a background thread the first time it is tapped and cached in a field. A UI-thread
 * method then opens the page in WebActivity, and later taps open the cached HTML without a network
 * call. The push switch state is stored with PreferenceUtil and applied to JPush each time it
 * changes.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ShareBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.AboutResponse;
import com.renmenix.bean.response.AttendWeixinResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.Social;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UpdateUtil;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.ShareView;
import com.renmenix.view.SlipButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_systemsetting)
public class SystemSettingActivity extends MobclickAgentActivity {
	@ViewById(R.id.slipbtn)
	SlipButton slipBtn;
	@RestService
	RestLouxia louxia;
	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	@ViewById(R.id.attention)
	RelativeLayout attentionRel;
	@ViewById(R.id.version)
	RelativeLayout versionRel;
	@ViewById(R.id.share_rel)
	RelativeLayout shareRel;
	@Bean
	UpdateUtil mUpdate;
	@ViewById(R.id.tv_version)
	TextView tvVersion;
	/**
	 * Cached HTML for the about, service and privacy pages; a field stays empty after a failed or
	 * empty fetch, so the next tap tries the request again.
	 */
	String abount, service, privacy;
	private ShareView shareView;

	@AfterViews
	void afterViews() {
		titleBar.setTitle("系统设置");
		tvVersion.setText("版本号:V" + getVersionName());
		shareView = ShareView.getShareView(this);
		// The switch starts from the stored preference, so what it shows matches the last choice
		// the user saved.
		slipBtn.setCheck(PreferenceUtil.getChecked(this));
		slipBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// Both branches store the new state, so the next visit restores the switch; JPush
				// is stopped or resumed to match it.
				if (CheckState) {
					Toast.makeText(SystemSettingActivity.this, "消息推送打开", Toast.LENGTH_SHORT).show();
					JPushInterface.resumePush(getApplicationContext());
					PreferenceUtil.setChecked(SystemSettingActivity.this, CheckState);
				} else {
					Toast.makeText(SystemSettingActivity.this, "消息推送关闭", Toast.LENGTH_SHORT).show();
					JPushInterface.stopPush(getApplicationContext());
					PreferenceUtil.setChecked(SystemSettingActivity.this, CheckState);
				}

			}
		});
	}

	@Click(R.id.detection)
	void detectionClick() {
		mUpdate.appUpdate(null);
	}

	@Click
	void aboutLayouti() {
		// With nothing cached, getAbout fetches the page and opens it itself through abount once
		// the HTML arrives.
		if (StringUtils.isEmpty(abount)) {
			getAbout();
		} else {
			WebActivity.launch(this, null, "关于楼下100", abount);
		}
	}

	@Background
	void getService() {
		// Loading is removed after the try block, so it is cleared on success, on an empty result
		// and on an exception.
		showLoading();
		try {
			AboutResponse res = louxia.getService(new Request());
			if (res != null) {
				service = res.getData().getHtml();
			}
			if (!StringUtils.isEmpty(service)) {
				// service() runs on the UI thread, so the web screen is started from the main
				// thread rather than from this worker.
				service();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络不好，请重试");
		}
		removeLoading();
	}

	@UiThread
	void service() {
		WebActivity.launch(this, null, "服务承诺", service);
	}

	@Click
	void privateLayout() {
		if (StringUtils.isEmpty(privacy)) {
			getPrivacy();
		} else {
			WebActivity.launch(this, null, "隐私声明", privacy);
		}
	}

	@Background
	void getAbout() {
		showLoading();
		try {
			AboutResponse res = louxia.getAbout(new Request());
			if (res != null) {
				abount = res.getData().getHtml();
			}
			if (!StringUtils.isEmpty(abount)) {
				abount();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络不好，请重试");
		}
		removeLoading();
	}

	@UiThread
	void abount() {
		WebActivity.launch(this, null, "关于楼下100", abount);
	}

	@Click
	void serviceLayout() {
		if (StringUtils.isEmpty(service)) {
			getService();
		} else {
			WebActivity.launch(this, null, "服务承诺", service);
		}
	}

	@Background
	void getPrivacy() {
		showLoading();
		try {
			AboutResponse res = louxia.getPrivacy(new Request());
			if (res != null) {
				privacy = res.getData().getHtml();
			}
			if (!StringUtils.isEmpty(privacy)) {
				privacy();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络不好，请重试");
		}
		removeLoading();
	}

	@UiThread
	void privacy() {
		WebActivity.launch(this, null, "隐私声明", privacy);
	}

	@Click(R.id.music_share_rel)
	void shareClick() {
		final ShareBean shareBean = new ShareBean();
		shareBean.setContent("我刚发现一个最靠谱的吃货专属app【楼下100甜品网】");
		shareBean.setUrl("http://www.dessert-shop.example");

		// The same control both opens and closes the share panel; a new listener is set each time
		// it opens, bound to this click's share content.
		if (!shareView.isShowing()) {
			shareView.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
			shareView.setOutsideTouchable(true);
			shareView.setOnShareListener(new ShareView.OnShareListener() {

				@Override
				public void onShareWeixinFriend() {
					new Social(SystemSettingActivity.this).shareWeixinFriend(shareBean, null, false);
				}

				@Override
				public void onShareWeixin() {
					new Social(SystemSettingActivity.this).shareWeixin(shareBean, null, false);
				}

				@Override
				public void onShareSina() {
					new Social(SystemSettingActivity.this).shareSina(shareBean, null, false);
				}
			});
		} else {
			if (shareView != null) {
				shareView.dismiss();
			}
		}
	}

	@Click(R.id.attention)
	void attentWeixin() {
		getData();
	}

	/**
	 * Unlike the HTML pages, this request shows no loading view and caches nothing; each tap makes
	 * a new request.
	 */
	@Background
	void getData() {
		try {
		AttendWeixinResponse res = louxia.attendWeixin(new Request());
		if (res != null) {
			// Code 0 means success; any other code shows the server's error text.
			if (res.getCode() == 0) {
				if (res.getData().getWechat_mp() != null) {
					// Passes the returned link as the second argument with null content, the
					// reverse of the HTML pages, which pass null there and their HTML last.
					WebActivity.launch(this, res.getData().getWechat_mp(), "关注微信公众号", null);

				}
			} else {
				showToastInThread(res.getError() + "");
			}
		} else {
			showToastInThread("请求数据为空!");
		}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络不好，请重试");
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, SystemSettingActivity_.class);
		context.startActivity(intent);
	}
}
