/*
 * Opens system settings from the "me" page and checks the update check against the version code
 * held in the store, then the pages that four of its rows open. The update test raises that code
 * to 251 so the app sees a newer release, accepts the download, and expects a view intent for the
 * saved file; the finally block puts the code back to 250 so later tests find no update. page
 * reads either the URL a web screen loaded or, when it loaded none, its inline HTML.
 */
package com.renmenix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.renmenix.R;
import com.renmenix.ui.activity.SystemSettingActivity_;
import com.renmenix.ui.activity.WebActivity_;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Settings: the update check, and the pages that its rows open. */
public class SettingTest extends MiscScreens {

	/** Opens the page that a row of the settings asks for and answers its title and content. */
	private static String[] page(SystemSettingActivity_ settings, int row) throws Exception {
		// Clicking the row makes settings ask for a web screen; awaitNext waits for that request
		// and starts it, and the title and content are then read from the new screen.
		click(settings, row);
		WebActivity_ web = awaitNext(settings);
		WebView view = (WebView) web.findViewById(R.id.webView);
		String url = shadowOf(view).getLastLoadedUrl();
		return new String[] { text(web, R.id.title),
				url != null ? url : shadowOf(view).getLastLoadDataWithBaseURL().data };
	}

	@Test
	public void updateCheckTellsLatestThenOffersANewerVersion() throws Exception {
		login();
		SystemSettingActivity_ settings = next(fromMe(R.id.rl_setting));
		assertEquals("系统设置", text(settings, R.id.title));
		assertEquals("版本号:V1.0", text(settings, R.id.tv_version));
		click(settings, R.id.detection);
		awaitToast("当前已是最新版本");

		// The version object is fetched outside the lock but only edited inside it, matching how
		// every other store change here is made.
		JsonObject version = store().data.getAsJsonObject("version");
		synchronized (store()) {
			version.addProperty("code", 251);
		}
		try {
			click(settings, R.id.detection);
			List<String> dialog = awaitPJDialog(settings);
			assertTrue(dialog.toString(), dialog.containsAll(Arrays.asList(
					"有新版本发布，升级后有惊喜哟", "立即升级", "稍后升级")));
			// Any earlier download is removed first, so the file read afterwards can only come
			// from this run.
			File apk = new File(settings.getFilesDir(), "update/com.renmenix.apk"); // the app's own folder
			apk.delete();
			((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("PJDialog"))
					.getDialog().findViewById(R.id.leftBtn).performClick();
			// Runs the delayed work started by the dialog's left button before polling for the
			// install intent.
			later(1);
			waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
			Intent install = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(apk.getPath(), install.getData().getPath());
			// The saved file holds what the server sent for the download, which contains this
			// heading, so its presence proves the bytes were written to the expected path.
			assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("<h3>下载</h3>"));
			apk.delete();
			apk.getParentFile().delete();
		} finally {
			synchronized (store()) {
				version.addProperty("code", 250);
			}
		}
	}

	@Test
	public void aboutPrivacyServiceAndWeChatRowsEachShowTheirOwnPage() throws Exception {
		login();
		SystemSettingActivity_ settings = next(fromMe(R.id.rl_setting));
		String[] about = page(settings, R.id.aboutLayouti);
		assertEquals("关于楼下100", about[0]);
		assertTrue(about[1], about[1].contains("<h3>关于我们</h3>"));
		String[] privacy = page(settings, R.id.privateLayout);
		assertEquals("隐私声明", privacy[0]);
		assertTrue(privacy[1], privacy[1].contains("<h3>隐私声明</h3>"));
		String[] service = page(settings, R.id.serviceLayout);
		assertEquals("服务承诺", service[0]);
		assertTrue(service[1], service[1].contains("<h3>食品安全承诺</h3>"));
		String[] wechat = page(settings, R.id.attention);
		assertEquals("关注微信公众号", wechat[0]);
		assertEquals(server.url() + "/page/wechat_mp", wechat[1]);
	}
}
