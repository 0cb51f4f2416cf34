/*
 * Binds the coupon layout's list and pull view. Once the views are injected, it turns off
 * pull-down refresh and attaches a footer-load listener, so the pull view is set up only for
 * loading at the bottom.
 */
package com.renmenix.ui.fragment;

import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.renmenix.R;
import com.renmenix.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_coupone)
public class CouponeFragment extends BaseFragment {

	@ViewById
	ListView listView;

	@ViewById
	AbPullToRefreshView pullView;

	@AfterViews
	void afterViews() {
		pullView.setPullRefreshEnable(false);
		pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
			}
		});
	}
}
