/*
 * Reports each screen to Umeng analytics under its simple class name, opening the page on resume
 * and closing it on pause, and shows a rounded message dialog that a later call dismisses.
 */
package com.renmenix.base;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.Window;
import android.widget.TextView;

import com.renmenix.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计页面的Activity基类：每个页面以类名记入友盟统计，并提供圆角提示框与版本名。
 */
public class MobclickAgentActivity extends BaseActivity {

	/**
	 * Holds the most recently shown dialog; each show replaces it, so a dismiss closes only the
	 * newest one.
	 */
	AlertDialog dlg;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	public void showLXRoundDialog(String message) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		Window window = dlg.getWindow();

		// The custom layout is set after show(), so it replaces the default AlertDialog content.
		window.setContentView(R.layout.round_dialog);
		TextView dialogtext = (TextView) window.findViewById(R.id.tv_message);
		dialogtext.setText(message);
	}

	public void dissMissLXRoundDialog() {
		// A zero delay still queues the dismiss on handler, so it runs after the work already
		// posted there.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dlg != null) {
					dlg.dismiss();
				}
			}
		}, 0);
	}

	/**
	 * @return versionName of this package as the manifest gives it
	 */
	public String getVersionName() {
		// Stays empty when the package lookup fails.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
