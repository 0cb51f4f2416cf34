/*
 * Search screen whose behaviour depends on the goods type read from preferences. Type 1 sends the
 * keyword with the stored longitude and latitude to the shop search service and lists the shops it
 * returns; tapping a shop opens BrandCatoryActivity. Type 2 lists saved search history; submitting
 * stores the keyword and opens SearchResultActivity. AfterViews picks the branch once and builds
 * only that branch's adapter, so adapter is set only for type 2 and teaAdapter only for type 1.
 * requestPmData runs on a background thread and passes the response to showPmData on the UI
 * thread, which appends to shopList, the list teaAdapter shows.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ShopBean;
import com.renmenix.bean.request.PmSearchRequest;
import com.renmenix.bean.response.PmSearchResponse;
import com.renmenix.database.DBUtilsSearchHistory;
import com.renmenix.database.SearchHistory;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.PmAdapter;
import com.renmenix.ui.adapter.SearchListAdapter;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_search)
public class SearchActivity extends MobclickAgentActivity {

	@ViewById
	EditText searchEt;
	@ViewById
	ListView listview;
	
	@ViewById
	Button clearIcon;
	
	@RestService
	RestLouxia louxia;
	
	/**
	 * Read once in AfterViews. Any value other than 1 or 2 leaves both adapters null and makes the
	 * search button and item clicks do nothing.
	 */
	private int goodsType;
	/**
	 * Backing list of teaAdapter, so a row position in the list view is also an index into this
	 * list, which the item click relies on.
	 */
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private SearchListAdapter adapter = null;
	private PmAdapter teaAdapter = null;
	
	@Click
	void back(){
		finish();
	}
	
	@Click
	void searchText(){
		// Clearing and notifying first makes each search replace the previous shop rows, since
		// showPmData only appends.
		if(goodsType == 1){
			shopList.clear();
			teaAdapter.notifyDataSetChanged();
			requestPmData();
		}else if(goodsType == 2){
			performSearch();
		}
	}
	
	@Click
	void clearIcon(){
		searchEt.setText("");
	}
	
	@Click
	void clear(){
		DBUtilsSearchHistory db = new DBUtilsSearchHistory(this);
		// The int becomes the history key, e.g. 2 gives "2", the same key performSearch stores
		// entries under, so each type keeps its own history.
		db.delAllSearchHistory(goodsType+"");
		adapter.clearData();
		findViewById(R.id.clear).setVisibility(View.GONE);
	}
	
	@AfterViews
	void AfterViews() {
		goodsType = PreferenceUtil.getGoodsType(this);
		if(goodsType == 1){
			initPmData();
		}else if(goodsType == 2){
			initCakeData();
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(goodsType == 2){
					searchEt.setText(adapter.getItem(position).getContent());
				}else if(goodsType == 1){
					ShopBean shopbean =  shopList.get(position);
					BrandCatoryActivity.launch(SearchActivity.this, shopbean.getShop_id(), shopbean.getBrand_name());
				}
			}
		});
	}
    private void initCakeData(){
    	searchEt.setHint("请输入商品或者品牌名称");
    	
    	ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Only the history mode resizes the list, to the listview_height dimension.
		params.height=getResources().getDimensionPixelSize(R.dimen.listview_height);
		listview.setLayoutParams(params);
		
		clearIcon.setVisibility(View.VISIBLE);
		
		adapter = new SearchListAdapter(this);
		listview.setAdapter(adapter);
		
		// Any editor action, whatever its actionId, submits the search and is reported as handled.
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				performSearch();
				return true;
			}
		});
		
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				DBUtilsSearchHistory db = new DBUtilsSearchHistory(SearchActivity.this);
				List<SearchHistory> list = db.getSearchHistory(5,goodsType+"");
				adapter.setData(list);
				findViewById(R.id.clear).setVisibility((list == null || list.size() == 0) ? View.INVISIBLE : View.VISIBLE);
			}
		});
		
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				DBUtilsSearchHistory db = new DBUtilsSearchHistory(SearchActivity.this);
				List<SearchHistory> list = db.getSearchHistory(5,goodsType+"");
				adapter.setData(list);
				findViewById(R.id.clear).setVisibility((list == null || list.size() == 0) ? View.INVISIBLE : View.VISIBLE);
			}
		});
    }
    
    private void initPmData(){
    	searchEt.setHint("请输入品牌名称");
    	
    	teaAdapter = new PmAdapter(shopList, this);
    	listview.setAdapter(teaAdapter);
    }
    
    @Background
    void requestPmData(){
		PmSearchRequest request = new PmSearchRequest();
		// Each failed check shows a toast and returns before any network call, in this order:
		// empty trimmed text, missing longitude, missing latitude.
		String searchText = searchEt.getText().toString().trim();
		if(StringUtils.isEmpty(searchText)){
    		showToastInThread("请输入搜索关键字");
			return;
		}
		request.setSearch_text(searchText);
		String longtiStr = PreferenceUtil.getCurrentCityInfo(this).getString("longti");
		if (!StringUtils.isEmpty(longtiStr)) {
			request.setLng(longtiStr);
		} else{
			showToastInThread("当前位置信息错误");
			return;
		}
		String latStr = PreferenceUtil.getCurrentCityInfo(this).getString("lat");
		if (!StringUtils.isEmpty(latStr)) {
			request.setLat(latStr);
		} else{
			showToastInThread("当前位置信息错误");
			return;
		}
		try {
			// A blocking call on the background thread; showPmData is annotated to run on the UI
			// thread, so the adapter is touched there.
			PmSearchResponse res = louxia.PmSearch(request);
			// A null response shows a failure toast. An exception prints a stack trace and shows
			// the same toast.
			if(res != null){
				showPmData(res);
			}else{
				showToastInThread("请求数据失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("请求数据失败");
		}
	}
    @UiThread
    void showPmData(PmSearchResponse res){
    	// Only code 0 adds rows. Any other code shows getError(), and the concatenation with ""
    	// turns a null error into the text "null".
    	int code = res.getCode();
		if(code == 0){
			List<ShopBean> list = res.getData().getShop_list();
			if(list != null && list.size() > 0){
				shopList.addAll(list);
				teaAdapter.notifyDataSetChanged();
			}else{
				showToast("附近没有符合条件的商家");
			}
		}else{
			showToast(res.getError()+"");
		}
    }
    private void performSearch(){
    	String keyWords = searchEt.getText().toString().trim();
		if(StringUtils.isEmpty(keyWords)){
			Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		}else{
			//添加历史搜索并开启搜索结果页
			SearchHistory searchHistory = new SearchHistory();
			searchHistory.setContent(keyWords);
			searchHistory.setTime(System.currentTimeMillis());
			searchHistory.setType(goodsType+"");
			DBUtilsSearchHistory db = new DBUtilsSearchHistory(this);
			db.addSearchHistory(searchHistory);
			SearchResultActivity.launch(SearchActivity.this, keyWords);
		}
    }
	
	public static void launch(Context context){
		Intent intent = new Intent(context, SearchActivity_.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing SearchActivity in the task and removes the
		// activities above it, instead of stacking a second instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
}
