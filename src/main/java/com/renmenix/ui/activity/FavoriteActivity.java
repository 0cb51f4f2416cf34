/*
 * Lists the user's favourite goods and lets them delete the checked ones. getFavoriteList runs in
 * the background from afterViews and again on every onResume, and it replaces the contents of
 * mList, which the adapter shares. The title bar's right text toggles edit mode, which shows the
 * bottom delete bar and switches the adapter's check state. deleteClick starts one background
 * delete per checked item. Each successful delete removes that item locally, and edit mode ends
 * once the list is empty.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.request.FavoritRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.FavoriteResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.FavoriteListAdapter;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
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

@EActivity(R.layout.activity_favorite)
public class FavoriteActivity extends MobclickAgentActivity {

	@ViewById
	LoadingView loadingView;
	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}
	
	
	@RestService
	RestLouxia mLouxia;
	@ViewById
	ListView listView;

	private FavoriteListAdapter adapter;

	/**
	 * This same list instance is given to the adapter and never reassigned. Every change to it is
	 * followed by notifyDataSetChanged.
	 */
	private List<GoodsBean> mList = new ArrayList<GoodsBean>();
	
	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	
	@ViewById(R.id.bottom)
	LinearLayout bottomLinear;
	
	@ViewById(R.id.delete_fav)
	LinearLayout deleteLinear;
	
	/**
	 * Set to true while edit mode is on; it is toggled by the title bar and reset when the list
	 * empties.
	 */
	private boolean canEditiable = false;

	@AfterViews
	void afterViews() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodsBean goodsBean = adapter.getItem(position);
				// Only items with state 1 open the detail page; taps on other items do nothing.
				if(goodsBean.getState()==1){
					CakeDetailActivity.launch(FavoriteActivity.this, goodsBean.getId(),false, true);
				}
			}
		});
		adapter = new FavoriteListAdapter(this,mList);
		listView.setAdapter(adapter);
		titleBar.setOnClickTitleBarChildListener(new LXTitleBarView.OnClickTitleBarChildListener() {
			
			@Override
			public void onClickTitleBarChild(LXTitleBarView.Child child) {
				if(child == LXTitleBarView.Child.RIGHT_TEXT){
					// Edit mode cannot be turned on while the list is empty.
					if(mList == null || mList.size() == 0){
						showToast("你没有可删除的商品");
						return;
					}
					canEditiable = !canEditiable; 
					if(canEditiable){
						bottomLinear.setVisibility(View.VISIBLE);
						titleBar.setRightText("完成");
					}else{
						bottomLinear.setVisibility(View.GONE);
						titleBar.setRightText("编辑");
					}
					adapter.setState(canEditiable);
					adapter.notifyDataSetChanged();
					
				}
			}
		});
		
		getFavoriteList();
	}

	@UiThread
	void showFavoriteList(FavoriteResponse res) {
		// The caller has already checked that res is not null.
		if (res.getCode() == 0) {// 成功
			List<GoodsBean> list = res.getData().getGoods_list();
			// A null goods list leaves the items already shown in place.
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		} else {// 错误
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	
	@Click(R.id.delete_fav)
	void deleteClick(){
		List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
		// Each checked item gets its own background delete call. mList is not changed during this
		// loop, because removal happens later in showFavoriteResult on the UI thread.
		for (GoodsBean goods : mList) {
			if(goods.isChecked()){
				goodsList.add(goods);
				delFavorite(goods);
			}
		}
		// The toast appears only when no item was checked.
		if(goodsList.isEmpty()){
			showToast("请勾选你要删除的商品!");
		}
	}

	@Background
	void getFavoriteList() {
		showLoading();
		try {
			FavoriteResponse res = mLouxia.getFavoriteList(new Request());
			if (res != null) {
				showFavoriteList(res);
			}else{
				showErrorView( "加载失败\n请点此重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		removeLoading();
	}
	
	@Background
	void delFavorite(GoodsBean goods) {
		showLoading();
		try {
			FavoritRequest request = new FavoritRequest();
			request.setGoods_id(goods.getId());
			Response res = mLouxia.getFavoriteDel(request);
			showFavoriteResult(res,goods);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure is passed as a null response, which shows the generic failure toast.
			showFavoriteResult(null,goods);
		}
		removeLoading();
	}

	@UiThread
	void showFavoriteResult(Response res,GoodsBean goods) {
		if (res == null) {
			Toast.makeText(this, "删除操作失败,请重试", Toast.LENGTH_SHORT).show();
		} else {
			if(res.getCode() == 0){
				// The contains check skips goods that are no longer in the list, and it relies on
				// GoodsBean equality.
				if(mList.contains(goods)){
					// 删除成功
					mList.remove(goods);
					adapter.notifyDataSetChanged();
					// Removing the last item leaves edit mode and restores the "编辑" title text.
					if(mList.size()==0){
						bottomLinear.setVisibility(View.GONE);
						titleBar.setRightText("编辑");
						canEditiable = false;
						adapter.setState(canEditiable);
					}
				} 
			}else{// 错误
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first start this follows the load started in afterViews, so two list requests run.
		getFavoriteList();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, FavoriteActivity_.class);
		context.startActivity(intent);
	}

}
