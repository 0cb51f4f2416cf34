/*
 * Shows the goods of one collection in a grid, with the collection id and title arriving as intent
 * extras set by launch. After the views exist, the grid helper is set up with refresh and
 * load-more doing nothing. The data is then fetched in the background and handed to the UI thread,
 * which replaces the list and installs a new adapter. A failed load shows a retry error view.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.ListBean;
import com.renmenix.bean.request.BoutiqueRequest;
import com.renmenix.refresh.RefreshGridViewHelper;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.ListAdapter;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_boutique)
public class LXCakeBoutiqueActivity extends MobclickAgentActivity {

	@RestService
	RestLouxia louxia;

	@ViewById
	LoadingView loadingView;

	@ViewById
	LXTitleBarView titleBar;

	private RefreshGridViewHelper refreshHelper;
	private ListAdapter adapter;

	private String id="";
	private List<GoodsBean> mlist = new ArrayList<GoodsBean>();

	@Override
	protected LoadingView getLoadingView() {

		return loadingView;
	}

	@AfterViews
	void initViews() {
		refreshHelper = new RefreshGridViewHelper(this, R.id.pull_refresh_grid) {

			@Override
			protected void onRefresh() {
				// 不刷新

			}

			@Override
			protected void onLoadMore() {
				// 不加载更多
			}

		};
		// Marking no more data and completing the refresh straight away leaves the grid static,
		// which matches the empty callbacks above.
		refreshHelper.setNoMoreData();

		refreshHelper.onRefreshComplete();
		titleBar.setTitle(getIntent().getStringExtra("title"));
		getBoutiqueData();
	}

	@Background
	void getBoutiqueData() {
		if (getIntent()!=null) {
			id = getIntent().getStringExtra("id");
			BoutiqueRequest boutiqueRequest = new BoutiqueRequest();
			boutiqueRequest.setCollection_id(id);
			showLoading();
			try {
				// A null response or any exception shows the retry error view, and the finally
				// block removes loading on every path.
				if (louxia.getCollection((boutiqueRequest))!=null) {
					showHomeData(louxia.getCollection(boutiqueRequest).getData());
				} else {
					showErrorView("加载失败\n请点此重试");
				}
			} catch (Exception e) {
				showErrorView("加载失败\n请点此重试");
				e.printStackTrace();
			} finally {
				removeLoading();
			}
		}
	}

	@UiThread
	void showHomeData(ListBean mListBean) {
		// Cleared before the refill so the adapter only ever holds this collection's goods.
		mlist.clear();
		List<GoodsBean> list = mListBean.getGoods_list();
		mlist.addAll(list);
		adapter = new ListAdapter(this);
		adapter.setData(mlist);
		refreshHelper.setAdapter(adapter);
	}

	/**
	 * initViews reads back the title extra and getBoutiqueData reads back the id extra.
	 */
	public static void launch(Context context, String id,String title) {
		Intent intent = new Intent(context, LXCakeBoutiqueActivity_.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
}
