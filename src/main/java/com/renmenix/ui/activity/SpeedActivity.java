/*
 * Shows a paged, pull-to-refresh grid of goods taken from one of four list endpoints, chosen by a
 * type code: 0 for speed goods, 1 for sales, 2 for new goods and 3 for a collection. init works
 * out the type and collection id from the launching intent, starts the first load, then builds the
 * grid helper, whose refresh and load-more callbacks repeat the same switch. Each get method runs
 * on a background thread and asks the REST service for the page held in index. It then hands the
 * response either to its fill method on the UI thread or to loadFailed. index, isRefresh and mlist
 * are state shared by every load path.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.ListBean;
import com.renmenix.bean.request.ListRequest;
import com.renmenix.bean.request.OrderListRequest;
import com.renmenix.bean.response.ListResponse;
import com.renmenix.refresh.RefreshGridViewHelper;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.ListAdapter;
import com.renmenix.util.StringUtils;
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

@EActivity(R.layout.activity_speed)
public class SpeedActivity extends MobclickAgentActivity implements AdapterView.OnItemClickListener {

	@ViewById
	LXTitleBarView titleBar;

	@ViewById
	LoadingView loadingView;
	@RestService
	RestLouxia mRestHome;

	RefreshGridViewHelper gridViewHelper;

	private ListAdapter adapter;

	private Bundle bundle;

	/**
	 * Accumulated rows for all pages loaded so far; the adapter is always given this same list.
	 */
	private List<GoodsBean> mlist = new ArrayList<GoodsBean>();

	/**
	 * Page number sent as "p"; starts at 1, is reset to 1 by a refresh and incremented by
	 * load-more.
	 */
	private int index = 1;
	/**
	 * True only during a pull refresh, so the next arriving page replaces mlist instead of being
	 * appended to it.
	 */
	private boolean isRefresh;
	private int collectionId;
	/**
	 * Which endpoint feeds the grid (0 to 3); any other value loads nothing.
	 */
	private int type;

	@AfterViews
	void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// Link data with "=" in the intent takes priority over the "data" bundle and always
			// selects type 3; with neither, the speed goods load.
			String result = getIntent().getDataString();
			if (!StringUtils.isEmpty(result) && result.contains("=")) {
				// opened from a link: the collection id follows the "="
				String[] params = result.split("=");
				collectionId = Integer.valueOf(params[1]);
				type = 3;

			} else {
				bundle = intent.getBundleExtra("data");
				if (bundle == null) {
					bundle = new Bundle();
				}
				// Bundle.getInt returns 0 for a missing key, so a launch without a type shows the
				// speed goods.
				type = bundle.getInt("type");
				if (bundle.containsKey("collection_id")) {
					collectionId = Integer.valueOf(bundle.getString("collection_id"));
				}
			}
			// The first load starts before gridViewHelper and adapter exist, but its fill method
			// is posted to the UI thread from the background thread, so it cannot run until init
			// has returned and both have been assigned.
			switch (type) {
				case 0:
					getSpeedGoods(index);
					break;
				case 1:
					getSalesGoods(index);
					break;
				case 2:
					getNewGoods(index);
					break;
				case 3:
					getCollectionGoods(collectionId);
					break;
				default:
					break;
			}

		}

		gridViewHelper = new RefreshGridViewHelper(this, R.id.pull_refresh_grid, true) {

			@Override
			protected void onRefresh() {
				isRefresh = true;
				// Going back to page 1 also makes the get method show the loading view again,
				// because it checks for page 1.
				index = 1;
				switch (type) {
					case 0:
						getSpeedGoods(index);
						break;
					case 1:
						getSalesGoods(index);
						break;
					case 2:
						getNewGoods(index);
						break;
					case 3:
						getCollectionGoods(collectionId);
						break;
					default:
						break;
				}

			}

			@Override
			protected void onLoadMore() {
				isRefresh = false;
				// For example, after pages 1 and 2 have loaded, this requests page 3; if that
				// request fails, loadFailed steps index back to 2.
				index++;
				switch (type) {
					case 0:
						getSpeedGoods(index);
						break;
					case 1:
						getSalesGoods(index);
						break;
					case 2:
						getNewGoods(index);
						break;
					case 3:
						getCollectionGoods(collectionId);
						break;
					default:
						break;
				}

			}
		};

		adapter = new ListAdapter(this);
		gridViewHelper.setAdapter(adapter);
		gridViewHelper.setOnItemClickListener(this);
	}

	/**
	 * 获取Collection 数据
	 * 
	 * @param collectionId2
	 */
	@Background
	void getCollectionGoods(int collectionId2) {
		try {
			// Reads the shared index field, not a parameter; for a collection the page number
			// comes only from onRefresh and onLoadMore changing index.
			if (index == 1) {
				showLoading();
			}
			ListRequest request = new ListRequest();

			request.setP(index);
			request.setCollection_id(collectionId2);
			ListResponse response = mRestHome.getCollection(request);
			if (response != null && response.getData() != null) {
				fillGoodsCatogory(response);
			} else {
				showToastInThread("请求数据失败!");
				loadFailed();
			}

		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络错误!");
			loadFailed();
		}
		// Runs after success, an empty response or an exception alike, so the loading view never
		// stays up.
		removeLoading();

	}

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@UiThread
	void fillGoodsCatogory(ListResponse response) {
		String titleText = response.getData().getCollection_name();
		titleBar.setTitle(titleText);
		List<GoodsBean> list = response.getData().getGoods_list();
		if (list != null) {
			// The first load and every load-more leave isRefresh false and append; only a refresh
			// clears the rows already shown.
			if (isRefresh) {
				mlist.clear();
			}
			mlist.addAll(list);
			adapter.setData(mlist);
			// A page with fewer than 10 items is taken as the last one; for example, 7 items stops
			// further load-more.
			if (list.size() < 10) {
				gridViewHelper.setNoMoreData();
			}
			adapter.notifyDataSetChanged();
			gridViewHelper.onRefreshComplete();
		} else {
			showToast("数据为空!");
			gridViewHelper.onRefreshComplete();
		}

	}

	/**
	 * 获取最新上架
	 * 
	 * @param i
	 */
	@Background
	void getNewGoods(int i) {
		try {
			if (i == 1) {
				showLoading();
			}

			OrderListRequest request = new OrderListRequest();
			request.setP(i);
			ListResponse response = mRestHome.getGoodsNews(request);
			if (response != null && response.getData() != null) {
				fillDataNews(response);
			} else {
				showToastInThread("获取数据失败!");
				loadFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络连接错误!");
			loadFailed();
		}
		removeLoading();

	}

	@UiThread
	void fillDataNews(ListResponse response) {
		ListBean data = response.getData();
		// Unlike the other fill methods, this one checks both data and goods_list before using
		// them, and shows a toast when either is missing.
		if (data != null && data.getGoods_list() != null) {
			titleBar.setTitle(data.getCollection_name());
			List<GoodsBean> list = data.getGoods_list();
			if (isRefresh) {
				mlist.clear();
			}
			mlist.addAll(list);
			adapter.setData(mlist);
			if (list.size() < 10) {
				gridViewHelper.setNoMoreData();
			}
			adapter.notifyDataSetChanged();
			gridViewHelper.onRefreshComplete();
		} else {
			showToast("请求的数据为空");
			gridViewHelper.onRefreshComplete();
		}

	}

	@Background
	void getSalesGoods(int i) {
		try {
			if (i == 1) {
				showLoading();
			}
			OrderListRequest request = new OrderListRequest();
			request.setP(i);
			ListResponse response = mRestHome.getGoodsSales(request);
			if (response != null && response.getData() != null) {
				fillSalesGoods(response);
			} else {
				showToastInThread("请求数据失败!");
				loadFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络加载失败!");
			loadFailed();
		}
		removeLoading();

	}

	@UiThread
	void fillSalesGoods(ListResponse response) {
		ListBean data = response.getData();
		// The caller already checked that data is non-null, so only goods_list needs a null check
		// here.
		titleBar.setTitle(data.getCollection_name());
		List<GoodsBean> list = data.getGoods_list();
		if (list != null) {
			if (isRefresh) {
				mlist.clear();
			}
			mlist.addAll(list);
			adapter.setData(mlist);
			if (data.getGoods_list().size() < 10) {
				gridViewHelper.setNoMoreData();
			}
			adapter.notifyDataSetChanged();
			gridViewHelper.onRefreshComplete();
		} else {
			showToast("没有数据");
			gridViewHelper.onRefreshComplete();
		}

	}

	@Background
	void getSpeedGoods(int i) {
		try {
			if (i == 1) {
				showLoading();
			}
			OrderListRequest request = new OrderListRequest();
			request.setP(i);
			ListResponse response = mRestHome.getGoodsSpeed(request);
			if (response != null && response.getData() != null) {
				fillSpeedGoods(response);
			} else {
				showToastInThread("获取数据失败");
				loadFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络连接错误");
			loadFailed();
		}
		removeLoading();

	}

	@UiThread
	void fillSpeedGoods(ListResponse response) {
		titleBar.setTitle(response.getData().getCollection_name());
		List<GoodsBean> list = response.getData().getGoods_list();
		if (list != null) {
			if (isRefresh) {
				mlist.clear();
			}
			mlist.addAll(list);
			adapter.setData(mlist);
			if (list.size() < 10) {
				gridViewHelper.setNoMoreData();
			}
			adapter.notifyDataSetChanged();
		}
		// Runs whether or not the list is present; a missing list ends the pull with no toast.
		gridViewHelper.onRefreshComplete();
	}

	/**
	 * A failed load ends the pull, and a failed load-more is asked for again by the next pull.
	 */
	@UiThread
	void loadFailed() {
		// The index > 1 guard keeps the page from ever dropping below 1, and a failed refresh
		// leaves index at 1.
		if (!isRefresh && index > 1) {
			index--;
		}
		gridViewHelper.onRefreshComplete();
	}

	public static void launch(Context mContext, Bundle bundle) {
		Intent intent = new Intent(mContext, SpeedActivity_.class);
		if (bundle != null) {
			// Stored under "data", the key that init reads; with a null bundle, init falls back to
			// an empty one and so to type 0.
			intent.putExtra("data", bundle);
		}

		mContext.startActivity(intent);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the row from the view's own adapter at the tapped position and passes its goods id
		// to the detail screen under "goodsId".
		GoodsBean bean = (GoodsBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, CakeDetailActivity_.class);
		intent.putExtra("goodsId", bean.getGoods_id());
		startActivity(intent);
	}

}
