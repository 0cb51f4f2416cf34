/*
 * Keeps its own static root and branch activity lists for FragmentActivity subclasses, separate
 * from the lists in BackStackActivity, so neither tracker sees the other's screens. Activities
 * join the branch list in onCreate, leave both lists in onDestroy, and a root activity moves to
 * the end of the root list on each resume; lookups read the last branch entry first, then the last
 * root entry.
 */
package com.renmenix.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.LinkedList;
import java.util.List;

public class MainBackStackActivity extends FragmentActivity {
	/**
	 * 根Activity
	 * */
	public final static int TYPE_ROOT = 1;
	/**
	 * 分支Activity
	 * */
	public final static int TYPE_BRANCH = 2;

	public static List<Activity> mRootActivityList = new LinkedList<Activity>();
	public static List<Activity> mBranchActivityList = new LinkedList<Activity>();
	/**
	 * 表示是否为根页面
	 * */
	private boolean mRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterActivity(this, TYPE_BRANCH);
	}

	/**
	 * Registers as root only when type is TYPE_ROOT; calling super.onCreate bypasses the
	 * one-argument override, so no branch entry is made, and other types stay untracked.
	 */
	protected void onCreate(Bundle savedInstanceState, int type) {
		super.onCreate(savedInstanceState);
		if (type == TYPE_ROOT) {
			mRoot = true;
			enterActivity(this, TYPE_ROOT);
		}
	}

	@Override
	protected void onDestroy() {
		exitActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Re-adding puts this root last, making it the top root for getTopActivity and
		// topClassName.
		if (mRoot) {
			List<Activity> mActivity = getActivityList(TYPE_ROOT);
			mActivity.remove(this);
			mActivity.add(this);
		}
		super.onResume();
	}

	public static void enterActivity(Activity act, int type) {
		if (type == TYPE_ROOT)
			mRootActivityList.add(act);
		else if (type == TYPE_BRANCH) {
			mBranchActivityList.add(act);
		}
	}

	public static void exitActivity(Activity act) {
		mRootActivityList.remove(act);
		mBranchActivityList.remove(act);
	}

	/**
	 * 结束所有Activity;
	 * */
	public static void finishAllActivity() {
		for (Activity act : mBranchActivityList) {
			act.finish();
		}
		for (Activity tmp : mRootActivityList) {
			tmp.finish();
		}
	}

	public static int getActivityNum() {
		return mRootActivityList.size() + mBranchActivityList.size();
	}

	/**
	 * Gives null when neither list holds an activity.
	 */
	public static Activity getTopActivity() {
		Activity act = null;
		int size = mBranchActivityList.size();
		if (size > 0) {
			act = mBranchActivityList.get(size - 1);
		} else if ((size = mRootActivityList.size()) > 0) {
			act = mRootActivityList.get(size - 1);
		}
		return act;
	}

	public static List<Activity> getActivityList(int type) {
		if (type == TYPE_ROOT)
			return mRootActivityList;
		else if (type == TYPE_BRANCH) {
			return mBranchActivityList;
		}
		return null;
	}

	/**
	 * Returns an empty string when both lists are empty, otherwise the fully qualified class name.
	 */
	public static String topClassName() {
		String clsName = "";
		List<Activity> activitys = getActivityList(TYPE_BRANCH);
		if (activitys.isEmpty())
			activitys = getActivityList(TYPE_ROOT);
		if (!activitys.isEmpty()) {
			Activity act = activitys.get(activitys.size() - 1);
			clsName = act.getClass().getName();
		}
		return clsName;
	}

	/**
	 * 使activity中参数中的实例成为top;
	 * 
	 * @param targetClass
	 *            将要变成top的activity
	 * */
	@SuppressWarnings("rawtypes")
	public static void showActivity(Class<?> targetClass) {
		// Walking back from the end, e.g. [A, B, C] with target B finishes only C and leaves [A,
		// B]; without a match the whole branch list is finished and emptied.
		List<Activity> willRemoveList = new LinkedList<Activity>();
		int size = mBranchActivityList.size();
		for (int i = size-1; i >= 0; i--) {
			if (targetClass.equals(mBranchActivityList.get(i).getClass())) {
				break;
			}
			willRemoveList.add(mBranchActivityList.get(i));
			// The finished entries are dropped from the list after the loop, since finish() does
			// not run onDestroy at once.
			mBranchActivityList.get(i).finish();
		}
		// 必须加，待改进
		mBranchActivityList.removeAll(willRemoveList);
	}
}
