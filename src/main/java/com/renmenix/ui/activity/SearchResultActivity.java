/*
 * Shows paged search results for a keyword from the intent in a grid that loads the next page when
 * the footer is pulled. afterView builds one SearchRequest at page 1 and starts search. Each
 * footer pull raises the page on that same request and calls search again. search runs on a
 * background thread, queues searchResult and setResultCount to the UI thread, and steps the page
 * back when a page fails or comes back empty, so the next pull asks for that page again. mlist
 * gathers every page and is the list the adapter shows.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.request.SearchRequest;
import com.renmenix.bean.response.ListResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.ListAdapter;
import com.renmenix.util.ManagerLog;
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

@EActivity(R.layout.activity_searchresult)
public class SearchResultActivity extends MobclickAgentActivity{
	
	@ViewById
	TextView resultCountTv;
	
	@ViewById
	GridView gridView;
	
	@ViewById
	AbPullToRefreshView pullView;
	
	@ViewById
	LoadingView loadingView;
	
	@ViewById
	TextView cartCount;
	
	@ViewById
	LXTitleBarView titleBar;
	
	private ListAdapter adapter;
	private String keyWord;
	private List<GoodsBean> mlist = new ArrayList<GoodsBean>();
	
	@RestService
	RestLouxia restLouxia;
	
	/**
	 * Shared by every search call; its page number is the paging state, raised by the footer
	 * listener and lowered again on failure.
	 */
	private SearchRequest request;
	
	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}
	
	@AfterViews
	void afterView(){
		if(getIntent() != null){
			keyWord = getIntent().getStringExtra("keyWord");
			titleBar.setTitle(keyWord);
			request = new SearchRequest();
			request.setP(1); 
			request.setSearch_text(keyWord);
			search(request);
		}
		
		// Only the footer load is used; top pull-to-refresh is turned off.
		pullView.setPullRefreshEnable(false);
		pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				request.setP(request.getP()+1);
				search(request);
			}
		});
		// Created after search is started. This works because searchResult is posted to the UI
		// thread and so runs only after afterView returns.
		adapter = new ListAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	@Background
	void search(SearchRequest request){
		if(request.getP() == 1){
			// The full loading view appears only for the first page; later pages use the footer
			// indicator.
			showLoading();
		}
		ManagerLog.d("request =-------->" + request.toString());
		try {
			ListResponse res = restLouxia.getSearch(request);
			if(res != null){
				searchResult(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Example: a network error while loading page 3 resets the page to 2, so the next
			// footer pull asks for page 3 again. Page 1 is never lowered.
			if(request.getP() > 1){
				request.setP(request.getP()-1);
			}
			showToastInThread("网络状态不佳");
		}
		// Reached after success, a null response and an exception alike, so the footer always
		// finishes and the count refreshes. setResultCount is queued after any searchResult.
		removeLoading();
		setResultCount();
	}
	@UiThread
	void searchResult(ListResponse res){
		if(res.getCode() == 0){
			List<GoodsBean> list = res.getData().getGoods_list();
			ManagerLog.d("result == >" + list);
			if(list != null && list.size() > 0){
				mlist.addAll(list);
				// Every page is appended to mlist, which is never cleared. The first page hands
				// mlist to the adapter, and every page notifies the grid.
				if(request.getP() == 1){
					adapter.setData(mlist);
					adapter.notifyDataSetChanged();
				}else{
					adapter.notifyDataSetChanged();
				}
			}else{
				// An empty later page means there are no more results, so the page is rolled back
				// and a toast shown. An empty first page shows a dialog instead.
				if(request.getP() > 1){
					request.setP(request.getP()-1);
					Toast.makeText(SearchResultActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}else if(request.getP() == 1){
					showLXRoundDialog("没有找到相关的商家或商品");
				}
			}
		}else{
			if(request.getP() > 1){
				request.setP(request.getP()-1);
			}
			if(!StringUtils.isEmpty(res.getError())){
				showLXRoundDialog(res.getError()+"");
			}
		}
	}
	
	@UiThread
	void setResultCount(){
		pullView.onFooterLoadFinish();
		pullView.onHeaderRefreshFinish();
		// The count is read from the adapter after the page has been added; when the adapter is
		// empty, the banner is hidden.
		resultCountTv.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		resultCountTv.setText("共有"+adapter.getCount()+"个商品符合您的要求");
		
		Animation anim_up = AnimationUtils.loadAnimation(this, R.anim.up_hide);
		anim_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After up_hide ends, the banner waits 1000 ms before playing down_show.
				resultCountTv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Animation anim_down = AnimationUtils.loadAnimation(SearchResultActivity.this, R.anim.down_show);
						resultCountTv.startAnimation(anim_down);
					}
				},1000);
			}
		});
		resultCountTv.startAnimation(anim_up);
	}
	
	public static void launch(Context context, String keyWord){
		Intent intent = new Intent(context, SearchResultActivity_.class);
		// With an empty keyword no extra is added, so afterView reads a null keyword, uses it as
		// the title and searches with it.
		if (!StringUtils.isEmpty(keyWord)) {
			intent.putExtra("keyWord", keyWord);
		}
		context.startActivity(intent);
	}
	
}
