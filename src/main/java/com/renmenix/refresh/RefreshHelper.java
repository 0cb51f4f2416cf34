/*
 * Binds a pull-to-refresh list view to subclass hooks: onRefresh() runs on pull-down, and
 * onLoadMore() runs on pull-up while the hasMore flag allows. It only relabels the footer and
 * keeps no refresh time. setNoMoreData() just clears the flag, and the next pull-down sets it
 * again.
 */
package com.renmenix.refresh;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class RefreshHelper implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private boolean hasMore = true;

	private PullToRefreshListView mPullRefreshListView;

	public RefreshHelper(Activity parent, int id) {
		mPullRefreshListView = (PullToRefreshListView) parent
				.findViewById(id);
		mPullRefreshListView.setOnRefreshListener(this);
		// The (false, true) proxy addresses only the footer loading layout, so these labels apply
		// to pull-up loading.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载…");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载…");
	}

	/**
	 * 设置没有更多数据
	 */
	public void setNoMoreData() {
		// This affects only the next pull-up; the footer label changes only when that pull-up
		// happens.
		hasMore = false;
	}

	protected abstract void onRefresh();

	protected abstract void onLoadMore();

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefresh();
		// The flag is set after onRefresh() returns, so a setNoMoreData() call made synchronously
		// inside onRefresh() does not last.
		hasMore = true;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no more data, the footer label changes, onLoadMore() is skipped and the refresh ends.
		if (hasMore)
			onLoadMore();
		else {
			mPullRefreshListView.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel("木有啦");
			mPullRefreshListView.onRefreshComplete();
		}
		
	}

	public void setAdapter(ListAdapter adapter) {
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listenser) {
		mPullRefreshListView.setOnItemClickListener(listenser);
	}

	public void setEmptyView(TextView tv) {
		mPullRefreshListView.setEmptyView(tv);
	}

	public void onRefreshComplete() {
		mPullRefreshListView.onRefreshComplete();
	}
}
