/*
 * Drives the cake home page: once its views are bound, it sets up a brand grid filtered by letter
 * tabs, a two-column staggered list of featured goods, an auto-scrolling ad banner and a row of
 * topic tiles, then starts a load. getHomeData runs off the UI thread, fetches the brand list and
 * the home data, and hands the result to showHomeData on the UI thread. That method fills the
 * banner and re-runs the tab listener so the grid reflects the new brand list. It then rebuilds
 * the goods list with header, filler and footer markers and calls showCategory to rebuild the
 * tiles. brandList is written by the background load and read by the tab listener, and each resume
 * reloads the data and restarts the banner.
 */
package com.renmenix.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.R;
import com.renmenix.base.BaseFragment;
import com.renmenix.bean.BoutiqueItem;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.BrandList;
import com.renmenix.bean.CakeHomeBean;
import com.renmenix.bean.CityBean;
import com.renmenix.bean.NewCakeBean;
import com.renmenix.bean.request.HomeRequest;
import com.renmenix.image.LXImageLoader;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.activity.BrandDetailActivity;
import com.renmenix.ui.activity.CakeBrandNewGVAty;
import com.renmenix.ui.activity.CakeDetailActivity;
import com.renmenix.ui.activity.FlashPurchaseActivity;
import com.renmenix.ui.activity.LXCakeBoutiqueActivity;
import com.renmenix.ui.activity.LXSearchActivity;
import com.renmenix.ui.activity.ReceiverCityListActivity;
import com.renmenix.ui.adapter.CakeRecyclerViewAdapter;
import com.renmenix.ui.adapter.CategoryRanageAdapter;
import com.renmenix.ui.adapter.HomePagerAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.Util;
import com.renmenix.view.CustomGridView;
import com.renmenix.view.RecyclerViewHeader;
import com.renmenix.view.atuorecycleviewpager.AutoScrollViewPager;
import com.renmenix.view.atuorecycleviewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_cake)
public class CakeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		CakeRecyclerViewAdapter.OnItemClickLitener {
	@ViewById(R.id.catory)
	LinearLayout categoryLinearLayout;
	@ViewById(R.id.tv_city)
	TextView mTvCity;
	@RestService
	RestLouxia mRestHome;
	@ViewById(R.id.viewPager)
	AutoScrollViewPager viewPager;
	@ViewById(R.id.indicator)
	CirclePageIndicator indicator;
	@ViewById(R.id.recycler_view)
	RecyclerView recycler_view;
	@ViewById(R.id.recycler_header_view)
	RecyclerViewHeader recycler_header_view;
	@ViewById(R.id.address)
	RelativeLayout addressRel;
	@ViewById(R.id.city)
	TextView currentCityTv;

	/**
	 * Holds only the checked tab's brands and is the list cateAdapter shows, so it is cleared and
	 * refilled in place, never replaced.
	 */
	private List<BrandItem> catList = new ArrayList<BrandItem>();
	/**
	 * Topic tile data: a flash-sale entry first, then the loaded topics.
	 */
	List<NewCakeBean> wholeList = new ArrayList<NewCakeBean>();
	private CategoryRanageAdapter cateAdapter;
	private CakeRecyclerViewAdapter mCakeAdapter;
	@ViewById(R.id.category_gridview)
	CustomGridView cateGrid;

	@ViewById(R.id.hot_tv)
	RadioButton hotTv;
	@ViewById(R.id.af_tv)
	RadioButton afTv;
	@ViewById(R.id.gl_tv)
	RadioButton glTv;
	@ViewById(R.id.mq_tv)
	RadioButton mqTv;
	@ViewById(R.id.rv_tv)
	RadioButton rvTv;
	@ViewById(R.id.wz_tv)
	RadioButton wzTv;
	@ViewById(R.id.other_tv)
	RadioButton otherTv;

	/**
	 * Set by the background load. It is null until the first brand request succeeds, and it keeps
	 * its old value when a later request throws.
	 */
	private BrandList brandList;

	/**
	 * The same list instance backs mCakeAdapter. Besides goods of type 1, it holds marker items of
	 * type 0 (header), 99 (filler) and 100 (footer).
	 */
	private List<BoutiqueItem> mCakeBeanList = new ArrayList<BoutiqueItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_cake, container, false);
		return view;
	}

	@AfterViews
	void initView() {
		currentCityTv.setText(PreferenceUtil.getCakeCurrentCity(getActivity())
				.getName());
		// Makes the banner half as tall as the screen is wide, e.g. a screen 1080 px wide gives a
		// banner 540 px tall.
		viewPager.getLayoutParams().height = getActivity().getResources()
				.getDisplayMetrics().widthPixels / 2;
		cateAdapter = new CategoryRanageAdapter(getActivity(), catList);
		cateGrid.setAdapter(cateAdapter);
		cateGrid.setOnItemClickListener(this);
		// The listener is set before the hot tab is checked, so the check runs it and turns the
		// label green; with no brands loaded yet, the grid stays empty.
		hotTv.setOnCheckedChangeListener(checkChangedListener);
		hotTv.setChecked(true);
		afTv.setOnCheckedChangeListener(checkChangedListener);
		glTv.setOnCheckedChangeListener(checkChangedListener);
		mqTv.setOnCheckedChangeListener(checkChangedListener);
		rvTv.setOnCheckedChangeListener(checkChangedListener);
		wzTv.setOnCheckedChangeListener(checkChangedListener);
		otherTv.setOnCheckedChangeListener(checkChangedListener);

		// -----------------------------RecyclerView-----------------------------
		// 创建适配器
		mCakeAdapter = new CakeRecyclerViewAdapter(getActivity(), mCakeBeanList);
		// 为mRecyclerView设置适配器
		recycler_view.setHasFixedSize(false);
		// Two vertical columns whose items can differ in height.
		StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(
				2, StaggeredGridLayoutManager.VERTICAL);

		recycler_view.setLayoutManager(mStaggeredGridLayoutManager);
		recycler_view.setAdapter(mCakeAdapter);
		mCakeAdapter.setOnItemClickLitener(this);
		recycler_header_view.attachTo(recycler_view, true);

		ManagerLog.d("@AfterViews@AfterViews");
		// getHomeData is a background method, so this call returns at once and the views fill in
		// later.
		getHomeData();
	}

	/**
	 * Shared by all seven tabs. A newly checked tab clears catList, refills it from the brand list
	 * and turns green, while a tab losing its check turns gray.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// Before the brands arrive, or when their request failed, the letter tabs list none.
				List<BrandItem> brands = brandList != null ? brandList.getBrand_list() : new ArrayList<BrandItem>();
				switch (buttonView.getId()) {
				// The hot tab shows the separate hot list instead of filtering by letter, and only
				// once brands have loaded.
				case R.id.hot_tv:
					catList.clear();
					if (brandList != null) {
						catList.addAll(brandList.getBrand_hot());
						cateAdapter.notifyDataSetChanged();
					}
					hotTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));
					break;
				case R.id.af_tv:
					catList.clear();
					for (BrandItem item : brands) {
						// Keeps brands whose letter is A to F; e.g. a brand with letter "C" lands
						// here and in no other tab.
						if (item.getLetter().equals("A")
								|| item.getLetter().equals("B")
								|| item.getLetter().equals("C")
								|| item.getLetter().equals("D")
								|| item.getLetter().equals("E")
								|| item.getLetter().equals("F")) {
							catList.add(item);
						}
					}
					cateAdapter.notifyDataSetChanged();
					afTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));

					break;
				case R.id.gl_tv:
					catList.clear();
					for (BrandItem item : brands) {
						if (item.getLetter().equals("G")
								|| item.getLetter().equals("H")
								|| item.getLetter().equals("I")
								|| item.getLetter().equals("J")
								|| item.getLetter().equals("K")
								|| item.getLetter().equals("L")) {
							catList.add(item);
						}
					}
					cateAdapter.notifyDataSetChanged();
					glTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));
					break;
				case R.id.mq_tv:
					catList.clear();
					for (BrandItem item : brands) {
						if (item.getLetter().equals("M")
								|| item.getLetter().equals("N")
								|| item.getLetter().equals("O")
								|| item.getLetter().equals("P")
								|| item.getLetter().equals("Q")) {
							catList.add(item);
						}
					}
					cateAdapter.notifyDataSetChanged();
					mqTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));
					break;
				case R.id.rv_tv:
					catList.clear();
					for (BrandItem item : brands) {
						if (item.getLetter().equals("R")
								|| item.getLetter().equals("S")
								|| item.getLetter().equals("T")
								|| item.getLetter().equals("U")
								|| item.getLetter().equals("V")) {
							catList.add(item);
						}
					}
					cateAdapter.notifyDataSetChanged();
					rvTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));
					break;
				case R.id.wz_tv:
					catList.clear();
					for (BrandItem item : brands) {
						if (item.getLetter().equals("W")
								|| item.getLetter().equals("X")
								|| item.getLetter().equals("Y")
								|| item.getLetter().equals("Z")) {
							catList.add(item);
						}
					}
					cateAdapter.notifyDataSetChanged();
					wzTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));
					break;
				case R.id.other_tv:
					catList.clear();
					for (BrandItem item : brands) {
						// Brands filed under "#" instead of a letter show only here.
						if (item.getLetter().equals("#")) {
							catList.add(item);
						}
					}
					cateAdapter.notifyDataSetChanged();
					otherTv.setTextColor(getActivity().getResources().getColor(
							R.color.green));
					break;
				default:
					break;
				}
			} else {
				// Only the color changes on uncheck; catList is left for the newly checked tab to
				// refill.
				buttonView.setTextColor(getActivity().getResources().getColor(
						R.color.gray_5E5E5E));
			}
		}
	};

	@Background
	void getHomeData() {
		HomeRequest request = new HomeRequest();
		request.setCity_id(true);
		try {
			// The brand list is fetched before the home data, so the tab refresh inside
			// showHomeData sees the new brands.
			brandList = mRestHome.getBrandList(request).getData();
			// A null response shows the retry message and leaves the current page content in
			// place.
			if (mRestHome.getCakeHomeData(request) != null)
				showHomeData(mRestHome.getCakeHomeData(request).getData());
			else {
				showErrorView("加载失败\n请点此重试");
			}
		} catch (Exception e) {
			showErrorView("加载失败\n请点此重试");
			e.printStackTrace();
			showHomeData();
		}
		// Runs on success and failure alike, after the results have been posted to the UI thread.
		removeLoading();
	}

	@UiThread
	void showHomeData() {
		// Empties only the goods list; the banner and the brand grid keep what they showed.
		mCakeBeanList.clear();
		mCakeAdapter.notifyDataSetChanged();
	}

	// A load that ends after the page left its activity shows nothing.
	@UiThread
	@IgnoredWhenDetached
	void showHomeData(CakeHomeBean homeBean) {

		// A null bean leaves the page as it was.
		if (homeBean != null) {
			ManagerLog.d("数据==》" + homeBean.toString());
			HomePagerAdapter adapter = new HomePagerAdapter(getActivity(),
					homeBean.getAd_list());
			// The pager starts at the item the adapter picks for infinite looping, and the
			// indicator restarts at its first dot.
			viewPager.setAdapter(adapter.setInfiniteLoop(true));
			viewPager.setCurrentItem(adapter.getInitSelectedItem());
			indicator.setViewPager(viewPager, 0);
			// The brand grid shows the checked tab's brands of the new data.
			RadioGroup tabs = (RadioGroup) hotTv.getParent();
			// Relies on the tabs sitting in one RadioGroup with a checked button; initView checks
			// the hot tab, so one is always checked.
			checkChangedListener.onCheckedChanged((RadioButton) tabs.findViewById(tabs.getCheckedRadioButtonId()), true);
			//品牌区域清空
			mCakeBeanList.clear();
			if (homeBean.getCollection_info() != null) {
				List<BoutiqueItem> bout = homeBean.getCollection_info()
						.getGoods_list();
				for (int i = 0; i < bout.size(); i++) {
					// Goods are marked type 1 so that onItemClick can tell them apart from the
					// marker items.
					bout.get(i).setType(1);
				}
				mCakeBeanList.addAll(bout);
			}
			// Markers are added only when there are goods. The list is non-empty here only if
			// getCollection_info() was non-null, so the header reads it without a null check.
			if (mCakeBeanList.size() != 0) {
				BoutiqueItem t0 = new BoutiqueItem();
				t0.setType(0);
				t0.setBrand_name(homeBean.getCollection_info().getCollection_name());
				t0.setImage(homeBean.getCollection_info().getImage());
				mCakeBeanList.add(0, t0);
				// The count including the header decides the filler: 4 goods plus the header make
				// 5, so no filler is added; 3 goods plus the header make 4, so a type 99 filler
				// brings it to 5. The type 100 footer then makes 6 in both cases.
				if (mCakeBeanList.size() % 2 == 0) {
					BoutiqueItem t1 = new BoutiqueItem();
					t1.setType(99);
					
					mCakeBeanList.add(mCakeBeanList.size(), t1);
				}
				BoutiqueItem t = new BoutiqueItem();
				t.setType(100);
				mCakeBeanList.add(t);
			}

			cateAdapter.notifyDataSetChanged();
			
			// Rebuilds the topic tiles from the collection subjects of this load.
			showCategory(homeBean.getCollection_subject());
			
			mCakeAdapter.notifyDataSetChanged();

		}
	}

    /**
     * Rebuilds the topic row from scratch: it removes every tile, then adds one per wholeList
     * entry, the first being a fixed flash-sale tile with a bundled icon.
     */
    @SuppressLint("NewApi")
    private void showCategory(final List<NewCakeBean> goods_cat){
    	int width = getActivity().getResources().getDimensionPixelSize(R.dimen.image_width);
    	int height = getActivity().getResources().getDimensionPixelSize(R.dimen.image_height);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
    	int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.global_paddingLeft_paddingRight);
		int marginLeft = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_top);
		lp.setMargins(marginLeft, margin, marginLeft, margin);
		
		// Clearing wholeList and removing the views first keeps a reload from duplicating tiles.
		wholeList.clear();
		final NewCakeBean flash = new NewCakeBean();
		flash.setCollection_name("限时闪购");
		wholeList.add(0, flash);
		wholeList.addAll(goods_cat);
		
		categoryLinearLayout.removeAllViews();
		for (int i = 0; i < wholeList.size(); i++) {
			LayoutInflater inflate = LayoutInflater
					.from(getActivity());
			View view = inflate.inflate(R.layout.category_item_layout, null);
			ImageView mCateGoryImg = (ImageView) view
					.findViewById(R.id.iv_item);
			ImageView iv_bg_img = (ImageView) view.findViewById(R.id.iv_bg_img);
			TextView mCateGoryTxt = (TextView) view
					.findViewById(R.id.tv_item_text);
			
			ViewGroup.LayoutParams params=mCateGoryImg.getLayoutParams();
			// Fits three tiles across the screen: e.g. a screen 1080 px wide with 20 px padding
			// gives (1080 - 3 × 20) / 3 = 340 px for each image and label.
			int width_img=(AbAppUtil.getDisplayMetrics(getActivity()).widthPixels-(getActivity().getResources().getDimensionPixelSize(R.dimen.body_padding_medium)*3))/3;
			params.width=width_img;
			mCateGoryImg.setLayoutParams(params);
			iv_bg_img.setLayoutParams(params);
			
			ViewGroup.LayoutParams params1=mCateGoryTxt.getLayoutParams();
			params1.width=width_img;
			mCateGoryTxt.setLayoutParams(params1);
			
			// Counts from 1 and includes the flash tile, so the first loaded topic reports 2 in
			// its event label.
			final int position = i + 1;
			final NewCakeBean catBean = wholeList.get(i);

			// Only the first tile uses the local flash-sale icon; the others load their image by
			// URL.
			if (i == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_xianshishangou);
				mCateGoryImg.setImageBitmap(bitmap);
				mCateGoryTxt.setText(flash.getCollection_name());
			} else {
				LXImageLoader.displayImage(catBean.getImage(), mCateGoryImg,
						LXImageLoader
								.getDiaplayImageOptions_Rounded(0));
				mCateGoryTxt.setText(catBean.getCollection_name());
			}

			mCateGoryImg.setTag(catBean);
			categoryLinearLayout.removeView(view);
			categoryLinearLayout.addView(view);

			// The flash tile has no id set, so it takes the empty-id branch and is matched by its
			// name. A tile with an id opens that topic's boutique page, passing its id and name.
			mCateGoryImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
			if (StringUtils.isEmpty(catBean.getId())) {
						// 限时闪购
						if (catBean.getCollection_name().equals("限时闪购")) {
							Util.sendEventToUmen(CakeFragment.this.getActivity(), "蛋糕首页_限时抢购");
							FlashPurchaseActivity.launch(getActivity());
						}
					}else {
						Util.sendEventToUmen(CakeFragment.this.getActivity(), "蛋糕首页_专题"+String.valueOf(position));
						LXCakeBoutiqueActivity.launch(getActivity(),catBean.getId(),catBean.getCollection_name());
					}
				}
			});
		}
    }
	/**
	 * The city is read again from preferences and the data reloaded on every resume, so a city
	 * picked on the city list page shows on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		currentCityTv.setText(PreferenceUtil.getCakeCurrentCity(getActivity())
				.getName());
		// Auto-scroll restarts only after a load has set the banner adapter.
		if (viewPager.getAdapter() != null) {
			viewPager.setInterval(5000);
			viewPager.startAutoScroll(2000);
		}
		CityBean cityBean = PreferenceUtil.getCakeCurrentCity(getActivity());
		ManagerLog.d(mTvCity.getText().toString());
		ManagerLog.d("city-->" + cityBean.getName());
		getHomeData();
		ManagerLog.d("getHomeData-------->");
		mTvCity.setText(cityBean.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner while the page is hidden; onResume starts it again.
		viewPager.stopAutoScroll();
	}

	@Click(R.id.address)
	void selectArea() {
		// Opens the same city list, with the same argument, as tapping the city label.
		ReceiverCityListActivity.launch(getActivity(), 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes catList, so it maps to the brands of the tab checked at the time of the
		// tap.
		BrandDetailActivity.launch(getActivity(), catList.get(position), 2);
	}

	@Click(R.id.city)
	void location() {
		Util.sendEventToUmen(getActivity(), "蛋糕首页_定位");
		ReceiverCityListActivity.launch(getActivity(), 1);
	}

	@Click(R.id.tv_search)
	void search() {
		Util.sendEventToUmen(getActivity(), "蛋糕首页_搜索");
		LXSearchActivity.launch(getActivity());
	}

	@Override
	public void onItemClick(View view, int position) {
		// Resets the tapped row's background to white before acting.
		view.setBackgroundColor(getResources().getColor(R.color.white));

		BoutiqueItem mCakeBean = mCakeBeanList.get(position);
		// The type 0 header does nothing, the type 100 footer opens the full brand page, and type
		// 1 goods open their detail page by id.
		if (mCakeBean.getType() != 0) {
			if (mCakeBean.getType() == 100) {
				Util.sendEventToUmen(getActivity(), "蛋糕首页_更多品牌");
				CakeBrandNewGVAty.launch(getActivity());
			} else {
				Util.sendEventToUmen(getActivity(), "蛋糕首页_单品区");
				BoutiqueItem mBoutiqueItem = mCakeBeanList.get(position);
				CakeDetailActivity.launch(getActivity(), mBoutiqueItem.getId()
						+ "", false, true);

			}

		}

	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

}
