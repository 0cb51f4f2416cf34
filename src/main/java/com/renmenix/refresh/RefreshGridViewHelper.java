/*
 * Connects a pull-to-refresh grid view found in an activity to two subclass hooks: a pull-down
 * calls onRefresh() and a pull-up calls onLoadMore() while more pages are flagged. The hasMore
 * flag and the grid's end state are shared by the pull callbacks and setNoMoreData(). After the
 * first refresh, the header shows when it happened. Subclasses fetch data in the hooks and call
 * onRefreshComplete() when done, so the widget leaves its refreshing state.
 */
package com.renmenix.refresh;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Date;

public abstract class RefreshGridViewHelper implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private boolean hasMore = true;

	private EDUPullToRefreshGridView mPullRefreshGridView;

	private Date lastRefreshTime = null;

	public RefreshGridViewHelper(Activity parent, int id) {
		this(parent, id, false);
	}

	public RefreshGridViewHelper(Activity parent, int id, boolean isNews) {
		mPullRefreshGridView = (EDUPullToRefreshGridView) parent
				.findViewById(id);
		mPullRefreshGridView.setOnRefreshListener(this);
		reset();
		// Only the header's last-updated label is changed, and only while the user is pulling
		// down. Before the first refresh lastRefreshTime is null and the label is left as it is.
		mPullRefreshGridView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {

			// 修改下拉刷新提示文字，显示上次刷新
			public void onPullEvent(PullToRefreshBase<GridView> refreshView,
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
		// Image loading pauses only during flings, not during ordinary scrolling. This is skipped
		// unless requested and unless the image loader has been initialized.
		if (isNews && ImageLoader.getInstance().isInited()) {
			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), false, true);
			mPullRefreshGridView.setOnScrollListener(listener);
		}

	}

	public void reset() {
		hasMore = true;
		mPullRefreshGridView.end(false);
	}

	public void setSelection(int position) {
		mPullRefreshGridView.getRefreshableView().setSelection(position);
	}

	/**
	 * 设置没有更多数据
	 */
	public void setNoMoreData() {
		hasMore = false;
		mPullRefreshGridView.end(true);
	}

	protected abstract void onRefresh();

	protected abstract void onLoadMore();

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Order matters here. reset() runs after onRefresh(), so a setNoMoreData() call made
		// synchronously inside onRefresh() is cleared. Only a later call, such as one from an
		// asynchronous callback, keeps paging switched off.
		lastRefreshTime = new Date();
		onRefresh();
		reset();
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Once setNoMoreData() has been called, the pull-up is ended at once and the subclass is
		// not asked for another page.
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

	public void setEmptyView(TextView tv) {
		mPullRefreshGridView.setEmptyView(tv);
	}

	public void onRefreshComplete() {
		mPullRefreshGridView.onRefreshComplete();
	}

	/**
	 * Summary:刷新的的另一种方法
	 */
	public void setRefreshing() {
		lastRefreshTime = new Date();
		onRefresh();
		reset();
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
	}

}
