/*
 * Shows a searchable brand list. Views are prepared first: a header grid for hot brands and a side
 * letter bar. Brands are then fetched on a background thread. On the UI thread they are copied
 * with a pinyin-derived initial letter, sorted with PinyinComparator, and bound to the list, while
 * the hot brands from the same response fill the header grid. Touching a letter scrolls to that
 * letter's first entry. Tapping a brand in either the list or the grid opens BrandDetailActivity
 * with the value 2.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.BrandList;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.BrandResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.HotGridImageAdapter;
import com.renmenix.ui.adapter.SortCakeAdapter;
import com.renmenix.util.CharacterParser;
import com.renmenix.util.PinyinComparator;
import com.renmenix.view.CustomGridView;
import com.renmenix.view.LoadingView;
import com.renmenix.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * @description APP中 蛋糕界面
 *
 */
@EActivity(R.layout.activity_cake_brand_new)
public class CakeBrandNewGVAty extends MobclickAgentActivity {
	@ViewById(R.id.lv_cake_list)
	ListView sortListView;
	@ViewById(R.id.sidrbar)
	SideBar sideBar;
	@ViewById(R.id.dialog)
	TextView dialog;
	/**
	 * Stays null until the first successful load; the side bar listener relies on that to ignore
	 * touches before data arrives.
	 */
	private SortCakeAdapter adapter;
	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	@RestService
	RestLouxia mLouxia;

	@ViewById
	LoadingView loadingView;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	/**
	 * Starts as an empty list in initViews and is replaced by a sorted copy on each successful
	 * load.
	 */
	private List<BrandItem> SourceDateList;
	private HotGridImageAdapter mHotGridImageAdapter;
	private CustomGridView category_gridview;
	/**
	 * Replaced by the response data on load; the header grid's hot brands are read from it.
	 */
	private BrandList brandList = new BrandList();
	private View mHeaderView;

	@AfterViews
	void afterViews() {
		// Must run before the fetch, because showBrandData writes to SourceDateList and
		// category_gridview, which are both created here.
		initViews();
		getCakeBrandData();
	}

	@Background
	void getCakeBrandData() {
		Request request = new Request();
		showLoading();
		try {
			BrandResponse res = mLouxia.getBrandList(request);
			if (res != null) {
				showBrandData(res);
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
	void showBrandData(BrandResponse res) {
		// Runs on the UI thread. When the response or its data is missing, nothing changes and the
		// previous adapters stay.
		if (res!=null && res.getData() != null) {
			// Empties the old list before the field is pointed at the response's list.
			SourceDateList.clear();
			brandList = res.getData();
			SourceDateList = res.getData().getBrand_list();
			// 根据a-z进行排序源数据
			SourceDateList = filledData((ArrayList<BrandItem>) SourceDateList);
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortCakeAdapter(this, SourceDateList);
			sortListView.setAdapter(adapter);

			mHotGridImageAdapter = new HotGridImageAdapter(this,
					brandList.getBrand_hot());
			category_gridview.setAdapter(mHotGridImageAdapter);

		}
	}

	private void initViews() {
		// Inflated with no parent and added as a list header in this method, before any adapter is
		// set in showBrandData.
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.item_cake_new_item_header, null);
		category_gridview = (CustomGridView) mHeaderView
				.findViewById(R.id.category_gridview);
		sortListView.addHeaderView(mHeaderView);

		SourceDateList = new ArrayList<BrandItem>();

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 数据尚未加载完成
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// The "热" entry scrolls to the top where the hot grid header sits; the position
				// check below still runs afterwards.
				if (s.equals("热")) {
					sortListView.setSelection(0);
				}
				if (position != -1) {
					// List positions include header views. For example, with one header and the
					// first "B" brand at adapter index 3, the selection is 4.
					sortListView.setSelection(position + sortListView.getHeaderViewsCount());
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a header present, parent.getAdapter() is the ListView's header-wrapping
				// adapter, so the clicked position already includes the header offset.
				BrandItem brandItem = ((BrandItem) parent.getAdapter().getItem(
						position));
				BrandDetailActivity.launch(CakeBrandNewGVAty.this, brandItem,2);
			}
		});

		category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				BrandItem brandItem = ((BrandItem) parent.getAdapter().getItem(
						position));
				BrandDetailActivity.launch(CakeBrandNewGVAty.this, brandItem,2);

			}
		});

	}

	/**
	 * 复制品牌数据并按拼音首字母设置分组字母
	 */
	private List<BrandItem> filledData(ArrayList<BrandItem> date) {
		// Builds new BrandItem objects, copying name, id, logo and index, so the response items
		// themselves are not modified.
		List<BrandItem> mSortList = new ArrayList<BrandItem>();

		for (int i = 0; i < date.size(); i++) {
			BrandItem sortModel = new BrandItem();
			sortModel.setBrand_name(date.get(i).getBrand_name());
			sortModel.setId(date.get(i).getId());
			sortModel.setLogo(date.get(i).getLogo());
			sortModel.setIndex(date.get(i).getIndex());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getBrand_name());
			// Takes the first pinyin character in upper case: pinyin "dangao" gives "D", while a
			// leading digit such as "1" fails the A–Z check and gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setLetter(sortString.toUpperCase());
			} else {
				sortModel.setLetter("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	public static void launch(Context context) {
		// Targets the AndroidAnnotations-generated subclass, which performs the view, REST and
		// thread injection this class relies on.
		Intent intent = new Intent(context, CakeBrandNewGVAty_.class);
		context.startActivity(intent);
	}
}
