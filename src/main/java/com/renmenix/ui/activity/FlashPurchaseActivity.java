/*
 * Shows a pull-to-refresh list of timed discount goods. afterViews wires the adapter over the
 * shared list and makes the first background request. getDiscountData reports each outcome on the
 * UI thread through showData, which appends any data and always ends the refresh animation.
 * Pulling down clears the list before reloading, and tapping a row opens that good's detail page.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.DiscountBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.DiscountResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.FlashAdapter;
import com.renmenix.view.LXTitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_flash_purchase)
public class FlashPurchaseActivity extends MobclickAgentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewById(R.id.listView)
	EDUPullToRefreshListView listViewHelper;
	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	@RestService
	RestLouxia louxia;

	/**
	 * Backing list shared with the adapter; items are appended here and the adapter is notified,
	 * so it changes only on the UI thread.
	 */
	private List<DiscountBean> list = new ArrayList<DiscountBean>();
	private FlashAdapter flashAdapter;

	@AfterViews
	void afterViews() {
		titleBar.setTitle("限时闪购");
		flashAdapter = new FlashAdapter(list, this);
		listViewHelper.setAdapter(flashAdapter);
		listViewHelper.setOnItemClickListener(itemClickListener);
		listViewHelper.setOnRefreshListener(this);
		listViewHelper
				.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		getDiscountData();
	}

	@Background
	void getDiscountData() {
		try {
			DiscountResponse res = louxia.goodsDiscount(new Request());
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {
					showData(res.getData());
				} else if (code == 1) {
					showToastInThread(res.getError() + "");
				} else if (code == -1) {
					showToastInThread("您未登录，请登录");
				}
				// Every non-zero code, including codes other than 1 and -1 that show no toast,
				// still calls showData(null) so the refresh indicator stops.
				if (code != 0) {
					showData(null);
				}
			} else {
				showToastInThread("请求失败");
				showData(null);
			}
		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
			showData(null);
		}
	}

	@UiThread
	void showData(List<DiscountBean> data) {
		// A null list leaves the current rows untouched and only finishes the refresh.
		if (data != null) {
			list.addAll(data);
			flashAdapter.notifyDataSetChanged();
		}
		listViewHelper.onRefreshComplete();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The item comes from the adapter the ListView reports, indexed by the clicked
			// position.
			DiscountBean disCount = (DiscountBean) ((Adapter) parent.getAdapter())
					.getItem(position);
			CakeDetailActivity.launch(FlashPurchaseActivity.this,
					disCount.getGoods_id(), true, true);
		}

	};

	public static void launch(Context context) {
		Intent intent = new Intent(context, FlashPurchaseActivity_.class);
		context.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing first keeps the reload from appending duplicates onto the old rows.
		list.clear();
		flashAdapter.notifyDataSetChanged();
		getDiscountData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
