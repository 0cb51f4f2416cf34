/*
 * Shows a paged grid of goods for one category (type 1), one brand (type 2) or a recommended
 * collection (type 3), with the mode and id taken from the launching intent. For types 1 and 2,
 * loadData builds a ListDetailRequest and getHomeData fetches it in the background, then hands the
 * result to showData on the UI thread; for type 3, getRecommendGoods feeds showRecommendData. The
 * pull-to-refresh helper's onRefresh and onLoadMore reuse these same paths. The page counters
 * index and sales_page are shared state, and loadFailed winds them back when a load-more fails.
 * The sort buttons and the price checkbox store a sort key in sort and reload from page one, and
 * the cart badge is recounted from the local database on start and resume.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.RecommendBean;
import com.renmenix.bean.request.ListDetailRequest;
import com.renmenix.bean.request.RecommendRequest;
import com.renmenix.bean.response.ListResponse;
import com.renmenix.bean.response.RecommendResponse;
import com.renmenix.database.CakeInfo;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.refresh.RefreshGridViewHelper;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.ListAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_branddetail)
public class BrandDetailActivity extends MobclickAgentActivity{

	/**
	 * Local store of cart rows, created in initData and read by setCartNumber and cartClick.
	 */
	private DBUtilsCakeInfo dbUtils = null;
	/**
	 * Backing list handed to mAdapter; it is cleared on a first page or refresh and appended to on
	 * later pages.
	 */
	private List<GoodsBean> mlist = new ArrayList<GoodsBean>();
	private ListAdapter mAdapter;
	/** brand id **/
	private String id = null;
	/**
	 * Page number for types 1 and 2: loadData sets it to 1 on refresh and adds one on load-more,
	 * and loadFailed undoes a failed load-more.
	 */
	private int index = 0;
	/**
	 * Page number for the recommended list (type 3). It starts at 1, a refresh sets it to 1 and
	 * each load-more adds one.
	 */
	private int sales_page = 1;
	/**
	 * Last sort key chosen by the user. It starts at popularity, the sort of the first load.
	 */
	private String sort = "sort_asc";
	/**
	 * Screen mode: 1 sends id as goodscat_id, 2 sends it as brand_id, 3 shows the recommended
	 * list.
	 */
	private int type = 0;
	/**
	 * Brand item from the "data" extra; the title click needs it, with a non-empty brand name, to
	 * open the brand story.
	 */
	private BrandItem bitem = null;

	@RestService
	RestLouxia restClient;
	@ViewById
    LoadingView loadingView;

	@ViewById(R.id.header_view)
	LinearLayout header_view;
	@ViewById(R.id.price)
	TextView mPriceTV;
	@ViewById(R.id.checkbox)
	CheckBox mPriceCB;
	@ViewById(R.id.new_product)
	RadioButton mNewGoodsTV;
	@ViewById(R.id.popularity)
	RadioButton mPopTV;

	private boolean checked = false;
	/**
	 * Brand story address from the latest successful list response, opened by onTitleClick.
	 */
	private String url;

	@ViewById(R.id.title)
	TextView mTitleTV;
	@ViewById(R.id.subffix)
	ImageView mSubffix;
	@ViewById(R.id.cart_iv)
	ImageView mCartIv;
	@ViewById(R.id.backIcon)
	ImageView mBackIcon;
	@ViewById(R.id.cart_number)
	TextView mCartnumberTv;
	@ViewById(R.id.search)
	LinearLayout mSearchLL;
	@ViewById(R.id.radiogroup)
	RadioGroup mRadioGroup;

	private RefreshGridViewHelper gridViewHelper;

	@AfterViews
	void initView() {
		// initData starts loads before gridViewHelper and mAdapter exist; their results reach the
		// views only through @UiThread methods, which are posted to the main thread and so run
		// after initView returns.
		initData();
		gridViewHelper = new RefreshGridViewHelper(this, R.id.pull_refresh_grid,
				false) {

			@Override
			protected void onRefresh() {
				// The recommended list (type 3) starts again at its own first page.
				if (type == 3) {
					sales_page = 1;
					getRecommendGoods(sales_page);
				} else {
					loadData(sort, true);
				}
			}

			@Override
			protected void onLoadMore() {
				// For types 1 and 2, loadData advances index itself, while type 3 advances
				// sales_page here; any other type ignores load-more.
				if (type == 1 || type == 2) {
					loadData(sort, false);
				}else if(type == 3){
					sales_page++;
					getRecommendGoods(sales_page);
				}

			}
		};
		mAdapter = new ListAdapter(this);
		mAdapter.setData(mlist);
		gridViewHelper.setAdapter(mAdapter);
	}

	private void initData() {
		dbUtils = new DBUtilsCakeInfo(this);
		if(getIntent()!=null){
			bitem = (BrandItem) getIntent().getSerializableExtra("data");
			type = getIntent().getIntExtra("type", 0);
			if(bitem!=null){
				id=bitem.getId();
			}
			// A data string with "=" overrides the "data" extra and forces brand mode. The id is the
			// text between the first and second "=", so "…?id=42" gives "42".
			if(!StringUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().contains("=")){
				String datestr = getIntent().getDataString();
				id = datestr.split("=")[1];
				type = 2;
			}
			// Type 1 hides the suffix icon and the search box. Type 3 also hides the sort header
			// and returns early, so it never sets the cart badge or the sort listeners here.
			if(type==1){
				mSubffix.setVisibility(View.GONE);
				mSearchLL.setVisibility(View.GONE);
				loadData("sort_asc", true);
			}else if(type == 3){
				header_view.setVisibility(View.GONE);
				mSubffix.setVisibility(View.GONE);
				mSearchLL.setVisibility(View.GONE);
				mlist.clear();
				getRecommendGoods(sales_page);
				return;
			}else if(type==2){
				loadData("sort_asc", true);
			}
		}
		// Popularity is coloured as selected to match the "sort_asc" key used by the first load.
		setCartNumber(mCartnumberTv);
		mPopTV.setTextColor(getResources().getColor(R.color.select_green));
		mPriceTV.setOnClickListener(clickListener);
		mPriceCB.setOnCheckedChangeListener(CheckChangedListener);
		mPopTV.setOnCheckedChangeListener(onCheckedChangedListener);
		mNewGoodsTV.setOnCheckedChangeListener(onCheckedChangedListener);
	}

	@Background
	void getRecommendGoods(int page) {
		showLoading();
		try {
			RecommendRequest request = new RecommendRequest();
			request.setP(page);
			RecommendResponse res = restClient.recommend(request);
			if (res != null) {
				int code = res.getCode();
				if (code == 0) {//成功
					showRecommendData(res.getData());
				}else{
					showToastInThread(res.getError()+"");
					// Passing page == 1 makes a first-page failure count as a reset; a failed
					// load-more at page 3 passes false, and loadFailed puts sales_page back to 2.
					loadFailed(page == 1);
				}
			}else{
				showToastInThread("请求数据为空");
				loadFailed(page == 1);
			}
		} catch (Exception e) {
			showToastInThread("网络连接失败");
			e.printStackTrace();
			loadFailed(page == 1);
		}
		// Every failure path is caught above, so the loading view is removed after success and
		// failure alike.
		removeLoading();
	}

	@UiThread
	void showRecommendData(RecommendBean recomand) {
		// Uses the collection name from the response as the title, or a fixed fallback text when
		// it is empty.
		if(!StringUtils.isEmpty(recomand.getCollection_name())){
			mTitleTV.setText(recomand.getCollection_name());
		}else{
			mTitleTV.setText("畅销单品");
		}
		if(recomand.getGoods_list()!=null){
			List<GoodsBean> glist = recomand.getGoods_list();
			// The first page replaces the list, while load-more appends to it.
			if (sales_page == 1) {
				mlist.clear();
			}
			mlist.addAll(glist);
			// A page shorter than 10 items ends paging; for example, 7 items on page 2 stop
			// further load-more.
			if(glist.size()<10){
				gridViewHelper.setNoMoreData();
			}
		}
		mAdapter.notifyDataSetChanged();
		gridViewHelper.onRefreshComplete();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.price:
				// Resets the helper and scrolls back to the first item, because the reload below
				// starts again at page 1.
				gridViewHelper.reset();
				gridViewHelper.setSelection(0);
				// Each tap on the price text flips the direction: the first tap sorts price_asc
				// with an up arrow, the next price_desc with a down arrow. The checkbox state is
				// not changed here, so CheckChangedListener does not fire.
				checked = !checked;
				// Unchecking these radio buttons fires onCheckedChangedListener with isChecked
				// false, which greys the price text and sets the neutral arrow. The lines after it
				// then set the price text back to green and pick the direction arrow, so this
				// order matters.
				mPopTV.setChecked(false);
				mPopTV.setTextColor(getResource(R.color.gray));
				mNewGoodsTV.setChecked(false);
				mNewGoodsTV.setTextColor(getResource(R.color.gray));
				mPriceTV.setTextColor(getResource(R.color.select_green));
				if(checked){
					setSortType("price_asc");
					loadData(sort, true);
					mPriceCB.setButtonDrawable(R.drawable.arrow_up);
				}else{
					setSortType("price_desc");
					loadData(sort, true);
					mPriceCB.setButtonDrawable(R.drawable.arrow_down);
				}
				break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Runs for both checking and unchecking; the unchecked side only resets the price
			// styling, so the sort change and reload happen once, for the button that becomes
			// checked.
			mPriceCB.setButtonDrawable(getResources().getDrawable(
					R.drawable.arrow_up_down));
			mPriceTV.setTextColor(getResources().getColor(R.color.gray));
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.popularity:
					gridViewHelper.reset();
					gridViewHelper.setSelection(0);
					setSortType("sort_asc");
					mPopTV.setTextColor(getResources().getColor(
							R.color.select_green));
					mNewGoodsTV.setTextColor(getResources()
							.getColor(R.color.gray));
					loadData(sort, true);
					break;
				case R.id.new_product:
					gridViewHelper.reset();
					gridViewHelper.setSelection(0);
					mNewGoodsTV.setTextColor(getResources().getColor(
							R.color.select_green));
					mPopTV.setTextColor(getResources().getColor(
							R.color.gray));

					setSortType("new_desc");
					loadData(sort, true);
					break;
				}
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener CheckChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Fires whether the user or code toggles the checkbox: checked means ascending price.
			// The flag is copied into checked below, so the next tap on the price text continues
			// from the checkbox state.
			mPriceTV.setTextColor(getResources().getColor(R.color.select_green));
			mNewGoodsTV.setTextColor(getResources().getColor(R.color.gray));
			mPopTV.setTextColor(getResources().getColor(R.color.gray));
			if (isChecked) {
				setSortType("price_asc");
				loadData(sort, true);
				mPriceCB.setButtonDrawable(R.drawable.arrow_up);
			} else {
				setSortType("price_desc");
				loadData(sort, true);
				mPriceCB.setButtonDrawable(R.drawable.arrow_down);
			}
			checked = isChecked;
		}
	};

	private int getResource(int resid){
		return getResources().getColor(resid);
	}

	@Click(R.id.backIcon)
	void onBack() {
		this.finish();
	}

	@Override
	protected LoadingView getLoadingView()
	{
		return loadingView;
	}

	@Click(R.id.cart_iv)
	void cartClick(){
		if(dbUtils.allData().size()>0){
			CartCakeActivity.launch(this);
		}else{
			showToast("购物车为空!");
		}
	}

	/**
	 * Updates index on the calling thread before the background fetch: a refresh sends p=1, and
	 * two load-mores after it send p=3. Type 1 sends only goodscat_id and type 2 only brand_id;
	 * any other type sets neither.
	 */
	private void loadData(String s, boolean isRefresh) {
		showLoading();
		ListDetailRequest request =new ListDetailRequest();
		if (isRefresh) {
			index = 1;
		}else{
			index ++;
		}
		request.setP(index);
		if(type==1){
			request.setGoodscat_id(id);
			request.setBrand_id(null);
		}else if(type==2){
			request.setBrand_id(id);
			request.setGoodscat_id(null);
		}

		request.setSort(s);

		getHomeData(request, isRefresh);
	}

	@Background
	protected void getHomeData(ListDetailRequest params,boolean isReset) {
		try {
			ListResponse result = restClient.getGoodsList(params);
			if (result != null) {
				if (result.getCode() == 0) {
					showData(result,isReset);
				}else{
					showToastInThread(result.getError()+"");
					loadFailed(isReset);
				}
			}else{
				showToastInThread("数据加载失败!");
				loadFailed(isReset);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("网络错误!");
			loadFailed(isReset);
		}
		removeLoading();
	}

	/**
	 * A failed load ends the pull, and a failed load-more is asked for again by the next pull.
	 */
	@UiThread
	void loadFailed(boolean isReset) {
		// Only a load-more is rolled back; for example, a failed type 2 load-more at index 3
		// leaves index at 2. A failed refresh leaves the page at 1.
		if (!isReset) {
			if (type == 3) {
				sales_page--;
			} else {
				index--;
			}
		}
		gridViewHelper.onRefreshComplete();
	}

	@Click(R.id.title)
	void onTitleClick(){
		ManagerLog.d("title...");
		ManagerLog.d("url = >"+url);
		ManagerLog.d("bitem.getBrand_name() "+(bitem!=null ? bitem.getBrand_name() : null));
		// A launch that passes only a data string has no bitem, so the title then does nothing,
		// even when url is set.
		if(bitem!=null){
			if(!StringUtils.isEmpty(bitem.getBrand_name())){
				if(!StringUtils.isEmpty(url)){
					BrandStoryActivity.launch(this, bitem.getBrand_name(), url);
				}
			}
		}
	}

	/**
	 * Counts goods_number over all rows, not the number of rows: two rows holding 2 and 3 show 5.
	 * A total of 0 hides the badge.
	 */
	private void setCartNumber(TextView mCartnumberTv) {
		List<CakeInfo> list = dbUtils.allData();
		int num = 0;
		for (CakeInfo item : list) {
			num += item.getGoods_number();
		}
		if (num > 0) {
			mCartnumberTv.setVisibility(View.VISIBLE);
			mCartnumberTv.setText(String.valueOf(num));
		} else {
			mCartnumberTv.setVisibility(View.GONE);
		}
	}

	@UiThread
	void showData(ListResponse result,boolean isReset) {
		// Overwritten by every successful page, load-more pages included.
		url=result.getData().getBrand_story();
		if(type == 1){
			if(!StringUtils.isEmpty(result.getData().getCollection_name()))
			{
				Log.e("category_name", result.getData().getCollection_name());
				mTitleTV.setText(result.getData().getCollection_name());
			}else{
				mTitleTV.setText("品牌分类");
			}
		}else if(type == 2){
			if(!StringUtils.isEmpty(result.getData().getBrand_name())){
				mTitleTV.setText(result.getData().getBrand_name());
			}else{
				mTitleTV.setText("品牌详情");
			}
		}

		// Only a reset clears, so load-more pages accumulate below the earlier ones.
		if(isReset){
			mlist.clear();
		}
		List<GoodsBean> list = result.getData().getGoods_list();
		if (list != null) {
			mlist.addAll(list);
			mAdapter.notifyDataSetChanged();
			// Uses the same 10-item end-of-data rule as the recommended list.
			if (list.size() < 10) {
				gridViewHelper.setNoMoreData();
			}
		}
		gridViewHelper.onRefreshComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts the badge whenever the screen returns, for example after the cart is changed
		// elsewhere.
		setCartNumber(mCartnumberTv);
	}

	/**
	 * The parameter type hides the mode field of the same name; only sort is changed.
	 */
	private void setSortType(String type) {
		this.sort = type;
	}

	/**
	 * The from value becomes the screen mode. A null data is left out, so id stays null unless the
	 * intent also carries a data string with "=".
	 */
	public static void launch(Context context,BrandItem data,int from) {
		Intent intent = new Intent(context, BrandDetailActivity_.class);
		if(data!=null){
			intent.putExtra("data", data);
		}
		intent.putExtra("type", from);
		context.startActivity(intent);
	}
}
