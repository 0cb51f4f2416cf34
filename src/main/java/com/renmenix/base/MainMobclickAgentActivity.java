/*
 * Reports the activity to MobclickAgent as a page, named by its simple class name, with a start on
 * resume and an end on pause. setAdd(true) turns both calls off.
 */
package com.renmenix.base;

import com.umeng.analytics.MobclickAgent;

/**
 * 首页的统计基类。setAdd(true)表示页面由添加进来的Fragment统计（BaseFragment按Fragment类名记），
 * Activity本身不再记为一个页面。
 */
public class MainMobclickAgentActivity extends MainBaseActivity {

	/**
	 * False by default, so the activity is reported unless a subclass calls setAdd(true); changing
	 * it between resume and pause would leave a start without an end, or the reverse.
	 */
	private boolean isAdd;

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isAdd) {
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!isAdd) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}
}
