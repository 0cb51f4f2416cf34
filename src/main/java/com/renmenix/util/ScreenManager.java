/*
 * Keeps one lazily created ScreenManager and uses it to finish the activities in
 * BackStackActivity's branch and root lists, sparing every activity of one given class.
 */
package com.renmenix.util;

import android.app.Activity;

import com.renmenix.backstack.BackStackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：在 BackStackActivity 记录的界面栈上关闭界面。首页 PMMainActivity 记在 MainBackStackActivity
 * 中，不在此列。
 */
public class ScreenManager {
	private static ScreenManager instance;

	private ScreenManager() {
	}

	public static ScreenManager getScreenManager() {
		// The instance is created on the first call, not when the class loads.
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * 关闭首页以外的所有界面，类为 cls 的界面除外
	 */
	public void popAllActivityExceptMain(Class<?> cls) {
		// Both lists are gathered into one new list first, and branch activities come before root
		// ones, so they are finished first.
		List<Activity> activities = new ArrayList<Activity>();
		activities.addAll(BackStackActivity.getActivityList(BackStackActivity.TYPE_BRANCH));
		activities.addAll(BackStackActivity.getActivityList(BackStackActivity.TYPE_ROOT));
		for (Activity activity : activities) {
			// The class must match exactly, so subclasses of cls are finished too, and a null cls
			// spares none.
			if (!activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}
}
