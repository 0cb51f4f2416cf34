/*
 * Lists a brand's shops near the saved city location, lets the user narrow them by district
 * through a popup, and returns the tapped shop. launch passes brand_id and type and starts the
 * screen for a result. initViews reads them and calls getAddRessList, which builds the shared
 * CakeAddRessRequest and passes it to requestList on a background thread. fillData then updates
 * the lists on the UI thread. Pull-down, pull-up and district taps all change the page or district
 * on that same request object and call requestList again, so fillData decides between replacing
 * and appending by the request's page.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.DistrictListBean;
import com.renmenix.bean.SelectAddRessListBean;
import com.renmenix.bean.request.CakeAddRessRequest;
import com.renmenix.bean.response.CakeAddRessResponse;
import com.renmenix.popwindow.PopupButton;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.LXSelectStoreAdapter;
import com.renmenix.ui.adapter.ShopAddRessListAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 只选择店铺名字/地址回调
 * 
 */
@EActivity(R.layout.activity_select_store)
public class LXSelectStoreAddRessActivity extends MobclickAgentActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /**
     * Request code for startActivityForResult, which the caller matches in onActivityResult.
     */
    public static final int TAKE_ID = 1001;
    
    @RestService
    RestLouxia mLouXia;
    
    @ViewById
    LoadingView loadingView;
    
    @ViewById
    PopupButton pop1;
    
    /**
     * Found by id pull_refresh_grid in initViews instead of being injected.
     */
    private EDUPullToRefreshListView listViewHelper;
    
    private LXSelectStoreAdapter mLXSelectAdapter;
    
    /**
     * The same list instance is given to ShopAddRessListAdapter, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<SelectAddRessListBean> mShopList;//地址列表
    
    /**
     * Shared the same way with LXSelectStoreAdapter in the popup.
     */
    private List<DistrictListBean> mDistrictList;// 地区列表
    
    private ShopAddRessListAdapter mLXAddressListAdapter;
    
    private LayoutInflater inflater;
    
    private int goodsType;
    
    /**
     * One request object shared by every reload. Its page p and district cur are changed in place
     * by the refresh handlers, the district click and the error path.
     */
    CakeAddRessRequest request;
    
    private int type;
    
    private int brand_id;
    
    /**
     * Returns the injected LoadingView for use by showLoading and removeLoading.
     */
    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }
    
    @AfterViews
    void initViews() {
        pop1.setPopText("附近");
        // goodsType comes from preferences, not the Intent, and is sent as shop_type.
        goodsType = PreferenceUtil.getGoodsType(this);
        inflater = LayoutInflater.from(this);
        mShopList = new ArrayList<SelectAddRessListBean>();
        mDistrictList = new ArrayList<DistrictListBean>();
        
        listViewHelper = (EDUPullToRefreshListView) findViewById(R.id.pull_refresh_grid);
        mLXAddressListAdapter = new ShopAddRessListAdapter(this, mShopList);
        listViewHelper.setAdapter(mLXAddressListAdapter);
        listViewHelper.setOnRefreshListener(this);
        if (getIntent() != null) {
            // Reads type and brand_id from the extras. brand_id goes into the request, and type is
            // logged.
            type = getIntent().getExtras().getInt("type");
            brand_id = getIntent().getExtras().getInt("brand_id");
            ManagerLog.d("type ==>" + type);
            ManagerLog.d("brand_id - >" + brand_id);
            getAddRessList();
        }
        
        initPop1();
        
        // Looks the item up through the parent's adapter, so the position lines up with what the
        // list view shows, including any rows the pull-to-refresh list adds.
        listViewHelper.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                
                Bundle bundle = new Bundle();
                SelectAddRessListBean selectAdress = (SelectAddRessListBean) parent
                        .getAdapter().getItem(position);
                // The tapped shop returns as a Serializable under "address" inside the Bundle
                // stored at "data".
                bundle.putSerializable("address", selectAdress);
                Intent i = new Intent();
                i.putExtra("data", bundle);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }
    
    void getAddRessList()
    {
        // Coordinates come from the saved current-city info under the keys "longti" and "lat" and
        // are sent as strings.
        String longtitue = PreferenceUtil.getCurrentCityInfo(LXSelectStoreAddRessActivity.this)
                .getString("longti");
        String lat = PreferenceUtil.getCurrentCityInfo(LXSelectStoreAddRessActivity.this).getString(
                "lat");
        request = new CakeAddRessRequest();
        request.setBrand_id(brand_id);//品牌id
        request.setLat(lat);
        request.setLng(longtitue);
        // Starts on page 1 with cur -1. cur changes only when a district is tapped in the popup.
        request.setP(1);
        request.setCur(-1);
        request.setShop_type(goodsType);
        ManagerLog.d("request === >" + request.toString());
        requestList(request);
    }
    
    @Background
    void requestList(CakeAddRessRequest request)
    {
        showLoading();
        try
        {
            CakeAddRessResponse response = mLouXia.getCakeAddRessList(request);
            if (response != null)
            {
                fillData(response);
            }
            else
            {
                showToastInThread("请求服务器失败");
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
            // A failed page is rolled back, so the next pull-up asks for it again. For example, if
            // p = 3 fails, p becomes 2, and the next pull-up requests 3 again. Page 1 is never
            // lowered.
            if (request.getP() > 1) {
                request.setP(request.getP() - 1);
            }
            showToastInThread("请求服务器失败");
            // Passing null skips the list updates but still reaches finished, which stops the
            // refresh animation.
            fillData(null);
        }
        finally
        {
            // The loading view is removed on every path, including after an exception.
            removeLoading();
        }
        
    }
    
    @UiThread
    void fillData(CakeAddRessResponse response) {
        if (response != null) {
            if (response.getCode() == 0) {
                ManagerLog.d("请求数据+===》" + response.getData().toString());
                // Page 1 replaces both lists, and the district list and its highlighted entry (the
                // response's cur) are refreshed only then. Later pages keep the districts.
                if (request.getP() == 1) {
                    mDistrictList.clear();
                    mShopList.clear();
                    if (response.getData().getDistrict_list() != null) {
                        
                        mDistrictList.addAll(response.getData().getDistrict_list());
                        mLXSelectAdapter.setPressPostion(response.getData().getCur());
                    }
                    mLXSelectAdapter.notifyDataSetChanged();
                }
                
                // Shops from any page are appended, so page 1 shows just its own results after the
                // clear above.
                if (response.getData().getShop_list() != null) {
                    mShopList.addAll(response.getData().getShop_list());
                }
                
                mLXAddressListAdapter.notifyDataSetChanged();
            } else {
                // A non-zero code shows the server's error text and leaves the lists unchanged.
                showToast(response.getError());
            }
        }
        // Always ends the pull-to-refresh animation, also after a failed request.
        finished();
    }
    
    void finished() {
        listViewHelper.onRefreshComplete();
    }
    
    private void initPop1()
    {
        
        // The popup's list is inflated with no parent and handed to pop1 at the end of this
        // method.
        View view = inflater.inflate(R.layout.l_list_pop, null);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        mLXSelectAdapter = new LXSelectStoreAdapter(this, mDistrictList);
        lv.setAdapter(mLXSelectAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapter, View itemView, int position, long id) {
                // A district tap highlights it, puts its name on the button and closes the popup.
                // It then reloads from page 1 filtered by that district's id, so fillData replaces
                // both lists.
                DistrictListBean bean = (DistrictListBean) mLXSelectAdapter.getItem(position);
                mLXSelectAdapter.setPressPostion(bean.getDistrict_id());
                pop1.setPopText(bean.getRegion_name());
                pop1.hidePopup();
                mLXSelectAdapter.notifyDataSetChanged();
                setData(true);
                request.setP(1);
                request.setCur(bean.getDistrict_id());
                requestList(request);
            }
            
        });
        
        pop1.setPopupView(view, 0);
    }
    
    private void setData(boolean isReset)
    {
        String longtitue = PreferenceUtil.getCurrentCityInfo(LXSelectStoreAddRessActivity.this)
                .getString("longti");
        String lat = PreferenceUtil.getCurrentCityInfo(LXSelectStoreAddRessActivity.this).getString(
                "lat");
        
    }
    
    /**
     * The context is cast to BaseActivity, and the result arrives with request code TAKE_ID.
     */
    public static void launch(Context context, int brand_id, int type)
    {
        Intent i = new Intent(context, LXSelectStoreAddRessActivity_.class);
        i.putExtra("brand_id", brand_id);
        i.putExtra("type", type);
        ((BaseActivity) context).startActivityForResult(i, TAKE_ID);
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes fillData clear and refill both lists.
        request.setP(1);
        requestList(request);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page, and fillData appends it. For example, p = 1 becomes 2, and the
        // shops from page 2 are added below page 1.
        int p = request.getP();
        request.setP(++p);
        requestList(request);
    }
    
    
}
