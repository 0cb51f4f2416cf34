/*
 * Search entry screen whose behaviour splits on a goods type read from preferences, with 1 and 2
 * as the only handled values. afterViews fetches hot keywords in the background into the grid and
 * installs type-specific input listeners. The list view shows up to five saved history entries for
 * the current type, plus a footer view that clears them when tapped. performSearch is the single
 * path for keyboard actions, history taps and hot-keyword taps: it saves the trimmed keyword to
 * history, then opens LXSearchPmResultActivity for type 1 or SearchResultActivity for type 2. The
 * field list holds the latest history query and is shared by the listeners and the list click
 * handler.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.SearchHotList;
import com.renmenix.bean.ShopBean;
import com.renmenix.bean.request.SearchHotRequst;
import com.renmenix.bean.response.PmSearchResponse;
import com.renmenix.database.DBUtilsSearchHistory;
import com.renmenix.database.SearchHistory;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.SearchHotGridAdapter;
import com.renmenix.ui.adapter.SearchListAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.util.Util;
import com.renmenix.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_lx_new_search)
public class LXSearchActivity extends MobclickAgentActivity {

	@ViewById
	EditText searchEt;
	@ViewById
	Button clearIcon;
	@ViewById
	ListView listview;
	/**
	 * Inflated once in afterViews. Each add below is preceded by a removal whenever the list
	 * already has footers.
	 */
	View footerView;

	/**
	 * Only showPmData fills this list. getData reloads history only while it is empty, and
	 * searchText clears it before a type-1 search.
	 */
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private SearchListAdapter adapter = null;
	private List<Button> btnList;
	/**
	 * Latest history query. The list click handler compares positions against its size to detect
	 * the footer, so it has to be refreshed whenever the adapter's data is.
	 */
	List<SearchHistory> list;

	@Click
	void back() {
		finish();
	}

	@Click
	void clearIcon() {
		searchEt.setText("");
	}

	@Click
	void clear() {
		// Deletes history only for the current type, passed as a string such as "2", and then
		// empties the adapter.
		DBUtilsSearchHistory db = new DBUtilsSearchHistory(
				LXSearchActivity.this);
		db.delAllSearchHistory(goodsType + "");
		adapter.clearData();
	}

	@Click
	void searchText() {
		// For any type other than 1 or 2, the button does nothing.
		if (goodsType == 1) {
			shopList.clear();
			performSearch(1);
		} else if (goodsType == 2) {
			performSearch(2);
		}
	}

	/**
	 * Every branch in this class tests only 1 and 2. Any other value skips the hint, the adapter
	 * and the input listener setup.
	 */
	private int goodsType;// 1 下午茶 2 蛋糕

	@ViewById(R.id.category_gridview)
	CustomGridView category_gridview;
	private SearchHotGridAdapter mSearchHotGridAdapter;
	private List<String> mData = new ArrayList<String>();
	@RestService
	RestLouxia louxia;

	@AfterViews
	void AfterViews() {

		mSearchHotGridAdapter = new SearchHotGridAdapter(LXSearchActivity.this,
				mData);
		category_gridview.setAdapter(mSearchHotGridAdapter);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.activity_search_footer_view, null);
		// Must be read before the type-specific init and before getSearchHotData, because both
		// depend on it.
		goodsType = PreferenceUtil.getGoodsType(this);
		if (goodsType == 1) {
			initPmData();
		} else if (goodsType == 2) {
			initCakeData();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// The footer sits right after the last history row. With 3 entries, positions 0–2
				// fill the box and search, while position 3 clears history and drops the footer.
				if (position == list.size()) {
					clear();
					listview.removeFooterView(footerView);
				} else {
					searchEt.setText(adapter.getItem(position).getContent());
					performSearch(goodsType);
				}
			}
		});
		
		category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String content = (String)mSearchHotGridAdapter.getItem(position);
				if (goodsType == 1) {
					searchEt.setText(content);
					performSearch(1);
				} else if (goodsType == 2) {
					// Only type 2 reports a hot-keyword tap as an analytics event, numbered from
					// 1.
					Util.sendEventToUmen(LXSearchActivity.this, "蛋糕搜索页_热门搜索" + String.valueOf(position + 1));
					searchEt.setText(content);
					performSearch(2);
				}
			}
		});
		
		// showHomeData appends, so the keyword list is emptied before each fetch.
		mData.clear();
		getSearchHotData(goodsType);
	}

	/**
	 * Runs off the UI thread. A null response and any exception both end in the same retry
	 * message, and removeLoading is reached on every path because exceptions are caught.
	 */
	@Background
	void getSearchHotData(int type) {
		showLoading();
		SearchHotRequst request = new SearchHotRequst();
		// is_speed carries the goods type as a string, for example "1".
		request.setIs_speed(type + "");
		try {
			if (louxia.getSearchHotData(request) != null) {
				showHomeData(louxia.getSearchHotData(request).getData());
			} else {
				showErrorView("加载失败\n请点此重试");
			}
		} catch (Exception e) {
			showErrorView("加载失败\n请点此重试");
			e.printStackTrace();
		}
		removeLoading();
	}

	@UiThread
	void showHomeData(SearchHotList list) {
		if (list != null) {
			mData.addAll(list.getSearch_hot());
			mSearchHotGridAdapter.notifyDataSetChanged();
		}
	}

	private void initPmData() {
		searchEt.setHint("请输入品牌名称");
		adapter = new SearchListAdapter(LXSearchActivity.this);
		// Any editor action, whatever its actionId, starts a search and is reported as handled.
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				performSearch(goodsType);
				return true;
			}

		});
		// Fires both when focus is gained and when it is lost. It reloads up to five entries for
		// the current type and adds the footer only when there is history, setting the adapter
		// after the footer change.
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean focus) {
				DBUtilsSearchHistory db = new DBUtilsSearchHistory(LXSearchActivity.this);
				list = db.getSearchHistory(5L, "" + goodsType);
				ManagerLog.d("getFooterViewsCount" + listview.getFooterViewsCount());
				if (listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(footerView);
				}
				if (list.size() > 0) {
					listview.addFooterView(footerView);
				}
				listview.setAdapter(adapter);
				adapter.setData(list);
			}
		});
	}

	private void initCakeData() {
		searchEt.setHint("请输入商品或者品牌名称");
		clearIcon.setVisibility(View.VISIBLE);
		adapter = new SearchListAdapter(LXSearchActivity.this);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				performSearch(goodsType);
				return true;
			}
		});

		// For type 2, every text change re-reads history into the adapter without touching the
		// footer.
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				DBUtilsSearchHistory db = new DBUtilsSearchHistory(LXSearchActivity.this);
				list = db.getSearchHistory(5L, "" + goodsType);
				adapter.setData(list);
			}
		});

		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean focus) {
				DBUtilsSearchHistory db = new DBUtilsSearchHistory(LXSearchActivity.this);
				list = db.getSearchHistory(5L, "" + goodsType);
				// A null history result leaves the list and footer unchanged.
				if (list != null) {
					if (listview.getFooterViewsCount() > 0) {
						listview.removeFooterView(footerView);
					}
					if (list.size() > 0) {
						listview.addFooterView(footerView);
					}
					listview.setAdapter(adapter);
					adapter.setData(list);
				}

			}
		});
	}

	/**
	 * Blank or whitespace-only input only shows a toast. Otherwise the keyword is stored with the
	 * current time and type before navigating, so it appears in history on return.
	 */
	private void performSearch(int type) {
		String keyWords = searchEt.getText().toString().trim();
		if (StringUtils.isEmpty(keyWords)) {
			Toast.makeText(LXSearchActivity.this, "请输入搜索关键字",
					Toast.LENGTH_SHORT).show();
		} else {
			SearchHistory searchHistory = new SearchHistory();
			searchHistory.setContent(keyWords);
			searchHistory.setTime(System.currentTimeMillis());
			searchHistory.setType(type + "");
			DBUtilsSearchHistory db = new DBUtilsSearchHistory(LXSearchActivity.this);
			db.addSearchHistory(searchHistory);
			// The target screen is chosen from the goodsType field, not from the type argument.
			if (goodsType == 1) {
				LXSearchPmResultActivity.launch(LXSearchActivity.this, keyWords);
			} else if (goodsType == 2) {
				SearchResultActivity.launch(LXSearchActivity.this, keyWords);
			}
		}
	}

	@UiThread
	void showPmData(PmSearchResponse res) {
		int code = res.getCode();
		// Code 0 is success. Any other code shows the server's error text, or "null" when getError
		// returns null.
		if (code == 0) {
			shopList.clear();
			List<ShopBean> list = res.getData().getShop_list();
			if (list != null && list.size() > 0) {
				shopList.addAll(list);
				listview.removeFooterView(footerView);
			} else {
				showToast("附近没有符合条件的商家");
			}

		} else {
			showToast(res.getError() + "");
		}
	}

	private void setSearchEditText(String str) {
		searchEt.setText(str);
		if (goodsType != 1) {
		}
		performSearch(goodsType);
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, LXSearchActivity_.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing search screen forward and closes the
		// activities above it, instead of stacking a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	/**
	 * Called on each resume. Unlike the focus listeners, it adds the footer whenever shopList is
	 * empty, even if the history is empty.
	 */
	private void getData() {
		if (listview.getFooterViewsCount() > 0) {
			listview.removeFooterView(footerView);
		}
		if (shopList.size() <= 0) {
			DBUtilsSearchHistory db = new DBUtilsSearchHistory(LXSearchActivity.this);
			list = db.getSearchHistory(5L, "" + goodsType);
			listview.addFooterView(footerView);
			listview.setAdapter(adapter);
			adapter.setData(list);
		}
	}
}
