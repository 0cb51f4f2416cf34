/*
 * Lists shops for one brand category and sort order, with pull-to-refresh and paging done on the
 * client. AfterViews reads the category id and name, builds a category popup and a sort popup,
 * then requests data. Every request goes through setData, which reads the current city coordinates
 * and calls getShopData on a background thread. The response reaches showData on the UI thread,
 * which fills shopList with all returned shops and shows the first 20 through shopListForView.
 * Pull-up reveals the next 20 from memory without a request, while pull-down and popup picks
 * request again and reset the lists.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ShopBean;
import com.renmenix.bean.TypeBarBean;
import com.renmenix.bean.request.BrandRequest;
import com.renmenix.bean.response.HomeXiaWuTeaResponse;
import com.renmenix.popwindow.PopupButton;
import com.renmenix.popwindow.adapter.BrandPopupAdapter;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.PmAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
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

@EActivity(R.layout.l_layout_brand)
public class BrandActivity extends MobclickAgentActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Pull-to-refresh list; end(true) tells it no further pages remain.
	 */
	private EDUPullToRefreshListView listViewHelper;
	private PmAdapter teaAdapter = null;
	/**
	 * All shops from the latest response; shopListForView holds the shown prefix and backs
	 * teaAdapter.
	 */
	private List<ShopBean> shopList = null;;
	private List<ShopBean> shopListForView = new ArrayList<ShopBean>();
	/**
	 * Category entries for pop1, refilled from each response with a synthetic "all" entry (id "0")
	 * at index 0.
	 */
	private List<TypeBarBean> list = new ArrayList<TypeBarBean>();
	private List<TypeBarBean> sortlist = new ArrayList<TypeBarBean>();

	/**
	 * Sort id sent with every request; it takes the id of the picked sortlist entry, "1" for
	 * default or "2" for sales.
	 */
	private String brand_sort = "1";
	private String brand_id;
	private BrandPopupAdapter brandAdapter;
	private BrandPopupAdapter sortAdapter;
	private LayoutInflater inflater;
	private final int PAGECOUNT = 20;;
	/**
	 * Number of PAGECOUNT-sized pages currently shown; refreshes reset it to 1.
	 */
	private int page = 1;
	@ViewById
	LXTitleBarView titleBar;

	@ViewById
	PopupButton pop1;
	@ViewById
	PopupButton pop2;
	@ViewById
	ImageView nodata;
	@ViewById
	LoadingView loadingView;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void AfterViews() {
		listViewHelper = (EDUPullToRefreshListView) this.findViewById(R.id.pull_refresh_grid);
		listViewHelper.setOnRefreshListener(this);
		listViewHelper.setOnItemClickListener(itemClickListener);
		shopList = new ArrayList<ShopBean>();
		teaAdapter = new PmAdapter(shopListForView, this);
		listViewHelper.setAdapter(teaAdapter);
		brand_id = this.getIntent().getStringExtra("id");
		String name = this.getIntent().getStringExtra("name");
		// Id "0" means all categories, so the generic label is shown instead of the passed name.
		if (TextUtils.equals(brand_id, "0"))
			pop1.setPopText(getString(R.string.l_alltype));
		else
			pop1.setPopText(name);
		pop2.setPopText(getString(R.string.l_sort_deafult));
		inflater = LayoutInflater.from(this);
		initSortList();
		// Both popups are built before the first request so brandAdapter exists when showData
		// marks the selected category.
		initPop1();
		initPop2();
		setData(false);
	}

	private void initPop1() {
		View view = inflater.inflate(R.layout.l_list_pop, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		brandAdapter = new BrandPopupAdapter(list, this);
		lv.setAdapter(brandAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				brandAdapter.setPressPostion(position);
				// Index 0 is the synthetic "all" entry added in showData.
				if (position == 0)
					brand_id = "0";
				else
					brand_id = list.get(position).getId();
				pop1.setPopText(list.get(position).getCategory_name());
				pop1.hidePopup();
				brandAdapter.notifyDataSetChanged();
				// true makes showData clear the old results before adding the new ones.
				setData(true);
			}

		});
		pop1.setPopupView(view, 0);
	}

	private void initPop2() {
		View view = inflater.inflate(R.layout.l_list_pop, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		sortAdapter = new BrandPopupAdapter(sortlist, this);
		lv.setAdapter(sortAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				sortAdapter.setPressPostion(position);
				brand_sort = sortlist.get(position).getId();
				pop2.setPopText(sortlist.get(position).getCategory_name());
				pop2.hidePopup();
				sortAdapter.notifyDataSetChanged();
				setData(true);
			}

		});
		pop2.setPopupView(view, 0);
	}

	private String getSortType(String sort_name) {
		// Maps "2" to "2" and anything else, including null, to "1".
		String type = "";
		if (TextUtils.equals("2", sort_name))
			type = "2";
		else
			type = "1";
		return type;
	}

	private void setData(boolean isShow) {
		String longtitue = PreferenceUtil.getCurrentCityInfo(this).getString("longti");
		String lat = PreferenceUtil.getCurrentCityInfo(this).getString("lat");
		// The request itself takes its category and sort from the brand_id and brand_sort fields,
		// not from these arguments.
		getShopData(longtitue, lat, brand_id, "1", isShow);
	}

	private void initSortList() {
		TypeBarBean bean = new TypeBarBean();
		bean.setCategory_name(getString(R.string.l_sort_deafult));
		bean.setId("1");
		bean.setImage("");
		sortlist.add(bean);

		TypeBarBean bean1 = new TypeBarBean();
		bean1.setCategory_name(getString(R.string.l_sort_sales));
		bean1.setId("2");
		bean1.setImage("");
		sortlist.add(bean1);

	}

	@RestService
	RestLouxia restLouxia;

	@Background
	void getShopData(String longtitude, String lat, String brand_cat_id, String sort, boolean isShow) {
		try {
			showLoading();
			BrandRequest request = new BrandRequest();
			request.setLat(lat);
			request.setLng(longtitude);
			request.setSort(brand_sort);
			request.setBrand_cat_id(brand_id);
			HomeXiaWuTeaResponse res = restLouxia.getShopListData(request);
			// A null response shows a toast but leaves the current list untouched.
			if (res != null) {
				showData(res, isShow);
			} else {
				showToastInThread("请求数据为空");
			}

		} catch (Exception e) {
			showToastInThread("网络连接错误");
			e.printStackTrace();
			showNodata();
			removeLoading();
			return;
		}
		removeLoading();

	}

	@UiThread
	void showNodata() {
		listViewHelper.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
		listViewHelper.onRefreshComplete();
	}

	@UiThread
	void showData(HomeXiaWuTeaResponse res, boolean isShow) {
		// Code 0 is success and code 1 is an error; any other code leaves the views and the
		// refresh indicator as they are.
		if (res.getCode() == 0) {
			if (isShow) {
				shopList.clear();
				shopListForView.clear();
				page = 1;
			}
			if (res.getData().getShop_list() != null) {
				if (res.getData().getShop_list().size() == 0) {
					showToast("未查询到相关门店，请尝试其他分类");
				}
				// Sort id "4" appends the shops in reverse response order; every other id keeps
				// the response order.
				if (TextUtils.equals(brand_sort, "4")) {
					for (int i = res.getData().getShop_list().size() - 1; i >= 0; i--) {
						shopList.add(res.getData().getShop_list().get(i));
					}
				} else {
					shopList.addAll(res.getData().getShop_list());
				}
			}
			// Shows the first min(size, 20) shops; for example, 45 returned shops give 20 visible
			// rows.
			for (int i = 0; i < (shopList.size() < PAGECOUNT ? shopList.size() : PAGECOUNT); i++) {
				shopListForView.add(shopList.get(i));
			}
			if (shopList.size() == 0) {
				listViewHelper.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			} else {
				listViewHelper.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
			}

			if (res.getData().getBrand_cat() != null) {
				list.clear();
				list.addAll(res.getData().getBrand_cat());
				TypeBarBean bean = new TypeBarBean();
				bean.setCategory_name(getString(R.string.l_alltype));
				bean.setId("0");
				bean.setImage("");
				// Putting "all" at index 0 keeps popup positions aligned with the branch in
				// initPop1.
				list.add(0, bean);
				for (int i = 0; i < list.size(); i++) {
					if (TextUtils.equals(list.get(i).getId(), brand_id)) {
						brandAdapter.setPressPostion(i);
						break;
					}
				}
			}
			// Example: 45 shops give end(false), so pull-up stays available; 12 shops give
			// end(true).
			if (res.getData().getShop_list() == null || res.getData().getShop_list().size() < 20) {
				listViewHelper.end(true);
			} else {
				listViewHelper.end(false);
			}
			teaAdapter.notifyDataSetChanged();
			listViewHelper.onRefreshComplete();
		} else if (res.getCode() == 1) {

			// The lists are cleared only when there is an error message to show.
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
				if (isShow) {
					shopList.clear();
					shopListForView.clear();
					page = 1;
				}
				teaAdapter.notifyDataSetChanged();
			}

			listViewHelper.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);

			listViewHelper.onRefreshComplete();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setPullUpToRefreshData();
	}

	private void setPullUpToRefreshData() {
		// No network call happens here; after a 1000 ms delay the next slice of shopList is
		// revealed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				// Example with 45 shops: page 2 copies indexes 20 to 39, and page 3 copies 40 to
				// 44.
				for (int i = shopListForView.size(); i < (shopList.size() >= page * PAGECOUNT ? page * PAGECOUNT
						: shopList.size()); i++) {
					shopListForView.add(shopList.get(i));
				}

				teaAdapter.notifyDataSetChanged();
				listViewHelper.onRefreshComplete();
				// With 45 shops and page 3, 45 < 60, so the list is marked finished.
				if (shopList.size() < page * PAGECOUNT) {
					listViewHelper.end(true);
				}
			}
		}, 1000);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
			ManagerLog.d("position == >" + position);
			// These expand and collapse handlers are attached only when the row is clicked, so
			// they act on later taps of those sub-views and flip isOpen on that ShopBean.
			view.findViewById(R.id.layout_unopen).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((ShopBean) parent.getAdapter().getItem(position)).isOpen = true;
					teaAdapter.notifyDataSetChanged();
				}
			});

			view.findViewById(R.id.layout_open).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((ShopBean) parent.getAdapter().getItem(position)).isOpen = false;
					teaAdapter.notifyDataSetChanged();
				}
			});

			// The item comes from the parent's adapter, which maps the clicked position to the
			// shop.
			ShopBean shopInfo = (ShopBean) parent.getAdapter().getItem(position);
			BrandCatoryActivity.launch(BrandActivity.this, shopInfo.getShop_id(), shopInfo.getBrand_name(),
					shopInfo.getBook());
		}
	};

	public static void launch(Context context, String id, String name) {
		// Starts the generated subclass so view injection and AfterViews run; an id of "0" opens
		// the all-categories view.
		Intent intent = new Intent(context, BrandActivity_.class);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

}
