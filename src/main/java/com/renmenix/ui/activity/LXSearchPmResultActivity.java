/*
 * Shows shops matching a keyword passed through launch under "keyWord". afterView sets the keyword
 * as the title, binds PmAdapter to shopList and starts requestSearch on a background thread.
 * requestSearch checks the keyword and the stored longitude and latitude, calls PmSearch, and
 * hands the response to showPmData on the UI thread. showPmData refills shopList or shows a
 * dialog. Tapping a row opens BrandCatoryActivity for that shop.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ShopBean;
import com.renmenix.bean.request.PmSearchRequest;
import com.renmenix.bean.response.PmSearchResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.PmAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.util.Util;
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

@EActivity(R.layout.activity_search_pm_result)
public class LXSearchPmResultActivity extends MobclickAgentActivity implements
		AdapterView.OnItemClickListener {

	@ViewById(R.id.listView_pm)
	ListView listView;
	@ViewById
	LoadingView loadingView;
	@RestService
	RestLouxia louxia;
	@ViewById
	LXTitleBarView titleBar;

	private PmSearchRequest request;
	private String keyWord = "";
	/**
	 * The adapter is given this list; showPmData clears and refills it, then notifies the adapter.
	 */
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private PmAdapter teaAdapter = null;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void afterView() {
		// launch omits the extra for an empty keyword, so keyWord can be null here; requestSearch
		// then stops with a toast.
		if (getIntent() != null) {
			keyWord = getIntent().getStringExtra("keyWord");
			titleBar.setTitle(keyWord);
			teaAdapter = new PmAdapter(shopList, LXSearchPmResultActivity.this,
					false);
			listView.setAdapter(teaAdapter);
			requestSearch();
		}
		listView.setOnItemClickListener(this);
	}

	@Background
	void requestSearch() {
		request = new PmSearchRequest();
		if (!StringUtils.isEmpty(keyWord)) {
			request.setSearch_text(keyWord);
		} else {
			showToastInThread("请输入搜索关键字");
			return;
		}
		// Location comes from the stored current-city info. A missing longitude or latitude ends
		// the request before showLoading, so no loading state is left behind.
		String longtiStr = PreferenceUtil.getCurrentCityInfo(this).getString(
				"longti");
		if (StringUtils.isEmpty(longtiStr)) {
			showToastInThread("当前位置信息错误");
			return;
		}
		request.setLng(longtiStr);
		String latStr = PreferenceUtil.getCurrentCityInfo(this).getString("lat");
		if (StringUtils.isEmpty(latStr)) {
			showToastInThread("当前位置信息错误");
			return;
		}
		request.setLat(latStr);
		// From here on every path reaches removeLoading, because exceptions from the call are
		// caught.
		showLoading();
		PmSearchResponse res;
		try {
			res = louxia.PmSearch(request);
			if (res != null) {
				showPmData(res);
			} else {
				showToastInThread("请求数据失败");
			}
		} catch (Exception e) {
			ManagerLog.d("e.message == >" + e.getMessage());
			e.printStackTrace();
			showToastInThread("请求数据失败");
		}
		removeLoading();
	}

	@UiThread
	void showPmData(PmSearchResponse res) {
		int code = res.getCode();
		// Code 0 is success, and a non-empty shop list refreshes the adapter. An empty list, or a
		// non-zero code with its error text ("null" when absent), goes to a dialog.
		if (code == 0) {
			shopList.clear();
			List<ShopBean> list = res.getData().getShop_list();
			if (list != null && list.size() > 0) {
				shopList.addAll(list);
				teaAdapter.notifyDataSetChanged();
			}else{
				showLXRoundDialog("没有找到相关的商家或商品");
			}
		} else {
			showLXRoundDialog(res.getError()+"");
		}
	}

	public static void launch(Context context, String keyWord) {
		Intent intent = new Intent(context, LXSearchPmResultActivity_.class);
		if (!StringUtils.isEmpty(keyWord)) {
			intent.putExtra("keyWord", keyWord);
		}
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The analytics label numbers the tapped row from 1.
		Util.sendEventToUmen(this, "下午茶搜索页_热门搜索" + String.valueOf(position + 1));
		if (shopList != null) {
			// The list view has no header or footer, so position indexes shopList directly.
			ShopBean shopbean = shopList.get(position);
			BrandCatoryActivity.launch(this, shopbean.getShop_id(),
					shopbean.getBrand_name(), shopbean.getBook());
		}
	}

}
