/*
 * Lists brands in a grid, starting with the hot brands fetched once from the server.
 * getCakeBrandData loads the whole BrandList in the background, and showBrandData keeps it in
 * brandList while copying the hot brands into catList, the list the adapter shows. Each letter tab
 * refills catList from the full brand list by first letter, and tapping a grid item opens
 * BrandDetailActivity in brand mode (type 2) for that brand.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.BrandItem;
import com.renmenix.bean.BrandList;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.BrandResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.CategoryRanageAdapter;
import com.renmenix.view.CustomGridView;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 品牌馆
 */
@EActivity(R.layout.activity_cake_brand)
public class CakeBrandGVActivity extends MobclickAgentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	@RestService
	RestLouxia mLouxia;

	@ViewById
	LXTitleBarView titleBar;

	@ViewById(R.id.category_gridview)
	CustomGridView cateGrid;

	@ViewById
	LoadingView loadingView;

	private CategoryRanageAdapter cateAdapter;

	@ViewById
	TextView tv_hot;
	@ViewById
	TextView tv_a_f;
	@ViewById
	TextView tv_j_l;
	@ViewById
	TextView tv_m_q;
	@ViewById
	TextView tv_r_v;
	@ViewById
	TextView tv_w_z;
	@ViewById
	TextView tv_other;

	/**
	 * Backing list given to the adapter; every tab clears and refills it in place, then calls
	 * notifyDataSetChanged.
	 */
	private List<BrandItem> catList = new ArrayList<BrandItem>();

	/**
	 * Stays null until the first successful load; onClick ignores tab taps until then.
	 */
	private BrandList brandList ;
	
	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void initView() {
		titleBar.setTitle("品牌馆");
		cateAdapter = new CategoryRanageAdapter(this, catList);
		cateGrid.setAdapter(cateAdapter);
		cateGrid.setOnItemClickListener(this);
		setTextOnClickListener();
		// The request is started only after the adapter is set, so showBrandData always has an
		// adapter to notify.
		getCakeBrandData();
	}

	private void setTextOnClickListener() {
		tv_hot.setOnClickListener(this);
		tv_a_f.setOnClickListener(this);
		tv_j_l.setOnClickListener(this);
		tv_m_q.setOnClickListener(this);
		tv_r_v.setOnClickListener(this);
		tv_w_z.setOnClickListener(this);
		tv_other.setOnClickListener(this);
	}

	@Background
	void getCakeBrandData() {
		showLoading();
		Request request = new Request();
		try {
			BrandResponse res = mLouxia.getBrandList(request);
			// Any non-null response is handed on; a null one or an exception shows the retry
			// message instead.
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
		if (res != null) {
			if (res.getData() != null) {
				System.out.println("CakeBrandGV==>"+res.getData().getBrand_hot().toString());
				catList.clear();
				// Shows the hot brands first, while the full response is kept in brandList for the
				// letter tabs.
				catList.addAll(res.getData().getBrand_hot());
				brandList = res.getData();
				cateAdapter.notifyDataSetChanged();
			}

		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, CakeBrandGVActivity_.class);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtil.showToast(this, "position==>"+position);
		// The item is read from the adapter, so it matches whatever tab currently fills catList;
		// type 2 makes the detail screen request by brand_id.
		BrandItem brandItem = (BrandItem) parent.getAdapter().getItem(position);
		BrandDetailActivity.launch(this,brandItem, 2);
	}

	@Override
	public void onClick(View v) {
		if (brandList == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_hot:
			catList.clear();
			if(brandList!=null){
				catList.addAll(brandList.getBrand_hot());
				cateAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_a_f:
			catList.clear();
			// The match on letter is exact and case-sensitive: an item with letter "C" lands in
			// this tab, but one with "c" matches no tab.
			for(BrandItem item : brandList.getBrand_list()){
				if(item.getLetter().equals("A") || item.getLetter().equals("B") 
						|| item.getLetter().equals("C") || item.getLetter().equals("D") 
						|| item.getLetter().equals("E") || item.getLetter().equals("F") ){
					catList.add(item);
				}
			}
			cateAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_j_l:
			catList.clear();
			for(BrandItem item : brandList.getBrand_list()){
				// This tab collects the letters G through L.
				if(item.getLetter().equals("G") || item.getLetter().equals("H") 
						|| item.getLetter().equals("I") || item.getLetter().equals("J") 
						|| item.getLetter().equals("K") || item.getLetter().equals("L") ){
					catList.add(item);
				}
			}
			cateAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_m_q:
			catList.clear();
			for(BrandItem item : brandList.getBrand_list()){
				// This tab collects M through Q, and the next one R through V.
				if(item.getLetter().equals("M") || item.getLetter().equals("N") 
						|| item.getLetter().equals("O") || item.getLetter().equals("P") 
						|| item.getLetter().equals("Q") ){
					catList.add(item);
				}
			}
			cateAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_r_v:
			catList.clear();
			for(BrandItem item : brandList.getBrand_list()){
				if(item.getLetter().equals("R") || item.getLetter().equals("S") 
						|| item.getLetter().equals("T") || item.getLetter().equals("U") 
						|| item.getLetter().equals("V") ){
					catList.add(item);
				}
			}
			cateAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_w_z:
			catList.clear();
			for(BrandItem item : brandList.getBrand_list()){
				// This tab collects W through Z.
				if(item.getLetter().equals("W") || item.getLetter().equals("X") 
						|| item.getLetter().equals("Y") || item.getLetter().equals("Z") ){
					catList.add(item);
				}
			}
			cateAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_other:
			catList.clear();
			for(BrandItem item : brandList.getBrand_list()){
				// Only items whose letter is exactly "#" are shown here.
				if(item.getLetter().equals("#")){
					catList.add(item);
				}
			}
			cateAdapter.notifyDataSetChanged();
			break;
			
			
		}
	}

}
