/*
 * Applies the same pull-to-refresh wiring as the grid helper to a list view. A pull-down stamps
 * the refresh time, calls onRefresh() and reopens paging. A pull-up calls onLoadMore() until
 * setNoMoreData() is called. The hooks are empty by default, so a subclass overrides only what it
 * needs, and header views can be added to the underlying ListView.
 */
package com.renmenix.refresh;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Date;

public abstract class RefreshListViewHelper implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private boolean hasMore = true;

	private EDUPullToRefreshListView mPullRefreshGridView;

	private Date lastRefreshTime = null;
	private View empty_View = null;

	public RefreshListViewHelper(Activity parent, int id) {
		this(parent, id, false);
	}

	public RefreshListViewHelper(Activity parent, int id, boolean isNews) {
		mPullRefreshGridView = (EDUPullToRefreshListView) parent
				.findViewById(id);
		mPullRefreshGridView.setOnRefreshListener(this);
		reset();
		// The header label shows the last refresh time only while pulling down, and only after at
		// least one pull-down refresh has set lastRefreshTime.
		mPullRefreshGridView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			// 修改下拉刷新提示文字，显示上次刷新
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)
						&& lastRefreshTime != null) {
					mPullRefreshGridView
							.getLoadingLayoutProxy(true, false)
							.setLastUpdatedLabel(
									"上次刷新时间:"
											+ TimeUtil
													.formatDate(lastRefreshTime));

				}
			}
		});

		// Image loads pause during flings but not during slow scrolls, and only if the image
		// loader is already initialized.
		if (isNews && ImageLoader.getInstance().isInited()) {
			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), false, true);
			mPullRefreshGridView.setOnScrollListener(listener);
		}

	}

	/**
	 * This method is private, so only the constructor and the pull-down path reopen paging.
	 */
	private void reset() {
		hasMore = true;
		mPullRefreshGridView.end(false);
	}

	/**
	 * 设置没有更多数据
	 */
	public void setNoMoreData() {
		hasMore = false;
		mPullRefreshGridView.end(true);
	}

	// 子类按需覆盖
	protected void onRefresh() {
	}

	// 子类按需覆盖
	protected void onLoadMore() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastRefreshTime = new Date();
		onRefresh();
		// This runs after onRefresh() and clears any setNoMoreData() called synchronously from it.
		// It then returns the widget to pulling in both directions.
		reset();
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no more data the pull-up is finished immediately, and onLoadMore() is not called.
		if (hasMore)
			onLoadMore();
		else
			onRefreshComplete();

	}

	public void setAdapter(ListAdapter adapter) {
		mPullRefreshGridView.getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listenser) {
		mPullRefreshGridView.setOnItemClickListener(listenser);
	}

	public void setEmptyView(View tv) {
		mPullRefreshGridView.setEmptyView(tv);
	}

	public void onRefreshComplete() {
		mPullRefreshGridView.onRefreshComplete();
	}

	public void setHeaderView(View view) {
		// Header views added to a ListView count as adapter positions, so item click positions
		// include them.
		mPullRefreshGridView.getRefreshableView().addHeaderView(view);
	}

	public void setHeaderView(View view, Object data, boolean isSelectable) {
		mPullRefreshGridView.getRefreshableView().addHeaderView(view, data,
				isSelectable);
	}
	
}
