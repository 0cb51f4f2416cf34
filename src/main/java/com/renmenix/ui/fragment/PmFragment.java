/*
 * Shows a pull-to-refresh list of shops under a header holding an auto-scrolling ad pager, a
 * category bar and a "more brands" bar, all filled from one REST response keyed on coordinates.
 * Coordinates come either from a fresh location fix (location on, no searched city) or from those
 * stored in PreferenceUtil, read by setData. Both paths end in getHomeData, which calls the
 * service on a background thread and passes the response to showData on the UI thread. shopList is
 * shared with the adapter and is changed only in showData. isClick blocks repeated activity
 * launches until onResume clears it.
 */
package com.renmenix.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.EDUPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmenix.R;
import com.renmenix.base.BaseFragment;
import com.renmenix.bean.AdBean;
import com.renmenix.bean.CityBean;
import com.renmenix.bean.ShopBean;
import com.renmenix.bean.request.PmRequest;
import com.renmenix.bean.response.HomeXiaWuTeaResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.activity.BrandActivity;
import com.renmenix.ui.activity.BrandCatoryActivity;
import com.renmenix.ui.adapter.HomePagerAdapter;
import com.renmenix.ui.adapter.PmAdapter;
import com.renmenix.util.LocationUtil;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.util.Util;
import com.renmenix.view.AllShopBar;
import com.renmenix.view.LoadingView;
import com.renmenix.view.PMainTypeBar;
import com.renmenix.view.PmLocationTitleView;
import com.renmenix.view.atuorecycleviewpager.AutoScrollViewPager;
import com.renmenix.view.atuorecycleviewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 下午茶Fragment
 */
@EFragment(R.layout.fragment_xiawutea)
public class PmFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener {
    private EDUPullToRefreshListView listViewHelper;
    private PmAdapter teaAdapter = null;
    /**
     * The same list instance is handed to PmAdapter in initViews; showData clears and appends to
     * it in place, so the adapter sees the change after notifyDataSetChanged.
     */
    private List<ShopBean> shopList = null;
    private LocationUtil locationUtil;
    AutoScrollViewPager viewPager;
    CirclePageIndicator indicator;
    private PMainTypeBar bar;
    private AllShopBar allShopBar;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private boolean isTitleGone = false;
    /**
     * Single list header that stacks the inflated header layout, the category bar and the brands
     * bar; it is attached in onCreateView, before initViews sets the adapter.
     */
    private LinearLayout headerView;

    /**
     * Reset to 1 on a reset load and incremented on any other load in getHomeData.
     */
    private int page;
    @ViewById(R.id.pmlocation)
    PmLocationTitleView pmlocation;// 定位
    @ViewById(R.id.pmlocation_cover)
    PmLocationTitleView pmlocation_cover;// 覆盖的title

    @ViewById
    LoadingView loadingView;// 加载页面

    @ViewById
    ImageView nodata;// 没有数据时的展示图

    @RestService
    RestLouxia restLouxia;

    /**
     * Set when BrandActivity or BrandCatoryActivity is launched and cleared in onResume, so taps
     * made before the new screen appears launch it only once.
     */
    private boolean isClick;
    private boolean isFirst;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiawutea, null, false);
        listViewHelper = (EDUPullToRefreshListView) view.findViewById(R.id.pull_refresh_grid);

        // Vertical orientation makes the views added in onViewCreated stack one above the other
        // inside the single header row.
        headerView = new LinearLayout(getActivity());
        headerView.setOrientation(LinearLayout.VERTICAL);
        listViewHelper.getRefreshableView().addHeaderView(headerView);
        listViewHelper.setOnRefreshListener(this);
        listViewHelper.end(true);
        return view;
    }

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View viewHeader = getLayoutInflater(null).inflate(
                R.layout.xiawu_headview, null, true);
        headerView.addView(viewHeader);
        bar = new PMainTypeBar(this.getActivity());
        // INVISIBLE keeps the bar's space but hides it until showData decides from the response
        // whether it has content.
        bar.setVisibility(View.INVISIBLE);
        headerView.addView(bar);

        allShopBar = new AllShopBar(getActivity());
        allShopBar.setVisibility(View.INVISIBLE);
        headerView.addView(allShopBar);
        allShopBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    Util.sendEventToUmen(getActivity(), "下午茶首页_更多品牌");
                    // 获取所有品牌列表
                    BrandActivity.launch(getActivity(), "0", "");
                }
            }

        });
        listViewHelper.setOnItemClickListener(itemClickListener);
        viewPager = (AutoScrollViewPager) viewHeader
                .findViewById(R.id.viewPager);
        // Gives the banner a 2:1 ratio, e.g. a 1080 px wide screen makes the pager 540 px tall.
        viewPager.getLayoutParams().height = getActivity().getResources()
                .getDisplayMetrics().widthPixels / 2;
        indicator = (CirclePageIndicator) viewHeader.findViewById(R.id.indicator);

    }

    @AfterViews
    void initViews() {
        Log.e("log1", "init");

        locationUtil = new LocationUtil(this.getActivity());
        shopList = new ArrayList<ShopBean>();
        teaAdapter = new PmAdapter(shopList, getActivity());
        listViewHelper.setAdapter(teaAdapter);

        // 加入城市选择(如果定位在开，游览过选择城市,不定位)
        if (PreferenceUtil.getLocationState(getActivity())) {// 定位开
            boolean isSearch = PreferenceUtil
                    .getCurrentCityInfo(getActivity()).getBoolean("isSearch");
            if (!isSearch) {
                locationUtil.startLocation();
                // 地址，经度，纬度
                locationUtil.getLocations(new LocationUtil.LocationShow() {
                    @Override
                    public void getAddress(BDLocation arg0) {
                        String lat = String.valueOf(arg0.getLatitude());
                        String longtitue = String.valueOf(arg0.getLongitude());
                        String cityName = arg0.getCity();
                        String detail = arg0.getAddrStr();
                        // Stores the fix with isSearch false, so later calls to setData and
                        // onResume read these coordinates.
                        PreferenceUtil.setCurrentCityInfo(getActivity(),
                                longtitue, lat, cityName, detail, false);// 不再这一次游览选择了
                        pmlocation_cover.setLocationAddress(detail);
                        if (!StringUtils.isEmpty(longtitue)
                                && !StringUtils.isEmpty(lat)) {
                            // Once a fix with coordinates arrives the listener is removed, and the
                            // list is loaded with reset true so it starts again from page 1.
                            locationUtil.unRegisterLocationListener();
                            getHomeData(longtitue, lat, cityName, true);// 数据在这里
                        }
                    }
                });
            }
        } else {// 定位开关没开
            setData(true);
        }
    }

    @SuppressLint("NewApi")
    private void hideTitle(View view) {
        // Slides the view up by its own height over 200 ms; if the view has not been laid out yet
        // its height is 0 and it does not move.
        hideAnimator = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_Y, 0, -view.getHeight());
        hideAnimator.setDuration(200);
        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        hideAnimator.start();
    }

    @SuppressLint("NewApi")
    private void showTitle(View view) {
        // Reverse of hideTitle: moves the view from one height above its place back to 0 over 200
        // ms.
        showAnimator = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_Y, -view.getHeight(), 0);
        showAnimator.setDuration(200);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        showAnimator.start();
    }

    /**
     * With a header in the list, click positions count the header row, so every item is read
     * through parent's adapter rather than through teaAdapter.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, View view,
                                final int position, final long id) {
            // Listeners for the row's expand and collapse controls are set on the clicked row's
            // views when the row itself is clicked.
            view.findViewById(R.id.brand_number).setOnClickListener(new View.OnClickListener() {//品牌详情

                @Override
                public void onClick(View v) {
                    // Toggles the shop's isOpen flag; the adapter redraws the row from that flag
                    // after notifyDataSetChanged.
                    if (!((ShopBean) parent.getAdapter().getItem(position)).isOpen) {
                        ((ShopBean) parent.getAdapter().getItem(position)).isOpen = true;
                    } else {
                        ((ShopBean) parent.getAdapter().getItem(position)).isOpen = false;
                    }
                    teaAdapter.notifyDataSetChanged();
                }
            });
            //点击事件
            view.findViewById(R.id.layout_unopen).setOnClickListener(new View.OnClickListener() {//展开

                @Override
                public void onClick(View v) {
                    Util.sendEventToUmen(getActivity(), "下午茶首页_商家活动");
                    ((ShopBean) parent.getAdapter().getItem(position)).isOpen = true;
                    teaAdapter.notifyDataSetChanged();
                }
            });
            view.findViewById(R.id.layout_open).setOnClickListener(new View.OnClickListener() {//收起

                @Override
                public void onClick(View v) {
                    Util.sendEventToUmen(getActivity(), "下午茶首页_商家活动");
                    ((ShopBean) parent.getAdapter().getItem(position)).isOpen = false;
                    teaAdapter.notifyDataSetChanged();
                }
            });
            // Opens the shop's category screen with its shop id, brand name and book value, at
            // most once until onResume resets isClick.
            if (!isClick) {
                isClick = true;
                ShopBean bean = (ShopBean) parent.getAdapter().getItem(position);
                BrandCatoryActivity.launch(getActivity(), bean.getShop_id(),
                        bean.getBrand_name(), bean.getBook());
            }
        }
    };

    @Background
    void getHomeData(String longtitude, String lat, String cityName,
                     boolean isReset) {
        try {
            showLoading();
            PmRequest request = new PmRequest();
            // An empty city name is left out of the request, so the location is sent as latitude
            // and longitude only.
            if (!StringUtils.isEmpty(cityName)) {
                request.setCity_name(cityName);
            }
            request.setLat(lat);
            request.setLng(longtitude);
            if (isReset) {
                page = 1;
            } else {
                page++;
            }
            HomeXiaWuTeaResponse res = restLouxia.getXiaWuData(request);
            // A null response or any exception, including one thrown while building the request,
            // ends in the no-data view with a toast.
            if (res != null) {
                // 更改显示
                showData(res, isReset);
            } else {
                showToastInThread("请求数据为空");
                showNodata();
            }
        } catch (Exception e) {
            showToastInThread("网络连接错误");
            e.printStackTrace();
            removeLoading();
            showNodata();
        }
        // Runs after both the success and the failure path, so on an exception removeLoading is
        // called twice.
        removeLoading();
    }

    /**
     * Also completes the pull-to-refresh so its indicator stops even though the list is hidden.
     */
    @UiThread
    void showNodata() {
        listViewHelper.setVisibility(View.GONE);
        listViewHelper.onRefreshComplete();
        nodata.setVisibility(View.VISIBLE);
    }

    @UiThread
    void showData(HomeXiaWuTeaResponse res, boolean isReset) {
        // Code 0 fills the views and code 1 shows the empty state; any other code leaves every
        // view unchanged, including the refresh indicator.
        int code = res.getCode();
        if (code == 0) {// 返回数据
            // city_id must be a numeric string; parseInt throws NumberFormatException otherwise.
            PreferenceUtil.setCurrentCityId(getActivity(), Integer.parseInt(res.getData().getCity_id()));

            // A reset load replaces the list; any other load appends the new page to it.
            if (isReset) {
                shopList.clear();
            }

            if (res.getData().getShop_list() != null) {
                shopList.addAll(res.getData().getShop_list());
                // Checked after appending, so an empty reset page shows the no-data image, while
                // an empty extra page leaves an existing list shown.
                if (shopList.size() == 0) {
                    listViewHelper.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    listViewHelper.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                }
            }
            if (res.getData().getBrand_cat() != null) {
                bar.setBar(res);
            }
            if (TextUtils.isEmpty(res.getData().getBrand_count())) {
                allShopBar.setBar("0");// 更多品牌
                allShopBar.setVisibility(View.INVISIBLE);
            } else {
                allShopBar.setBar(res.getData().getBrand_count());// 更多品牌
                allShopBar.setVisibility(View.VISIBLE);
            }

            teaAdapter.notifyDataSetChanged();

            listViewHelper.onRefreshComplete();
            // 广告
            List<AdBean> adList = res.getData().getAd_list();
            // The pager gets a new adapter on each response with ad data, set to loop and started
            // at the adapter's initial item, and the indicator is rebound to page 0.
            if (adList != null) {
                HomePagerAdapter adapter = new HomePagerAdapter(getActivity(), adList);
                viewPager.setAdapter(adapter.setInfiniteLoop(true));
                viewPager.setCurrentItem(adapter.getInitSelectedItem());
                indicator.setViewPager(viewPager, 0);
            }

            // 存储一次选择过的cityid
            int city_id = PreferenceUtil.getCurrentCity(getActivity())
                    .getId();
            // An id of 0 means no city has been stored yet; the response's city id is saved with
            // the city name kept from the last location or search.
            if (city_id == 0) {
                CityBean bean = new CityBean();
                bean.setId(Integer.valueOf(res.getData().getCity_id()));
                bean.setName(PreferenceUtil
                        .getCurrentCityInfo(getActivity()).getString("city"));
                PreferenceUtil.setCurrentCity(getActivity(), bean);
            }

            bar.setVisibility(res.getData().getBrand_cat() != null ? View.VISIBLE : View.INVISIBLE);
            allShopBar.setVisibility(TextUtils.isEmpty(res.getData().getBrand_count()) ? View.INVISIBLE : View.VISIBLE);

        } else if (code == 1) {// 没数据。显示无数据界面
            // GONE instead of INVISIBLE collapses the bars so the empty header takes no space.
            bar.setVisibility(View.GONE);
            allShopBar.setVisibility(View.GONE);
            listViewHelper.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            listViewHelper.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner while the fragment is not visible; onResume starts it again.
        viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        isClick = false;
        // Auto-scroll is started only after showData has set a pager adapter, with a 5000 ms
        // interval.
        if (viewPager.getAdapter() != null) {
            viewPager.setInterval(5000);
            viewPager.startAutoScroll(2000);
        }
        boolean isSearch = PreferenceUtil.getCurrentCityInfo(getActivity())
                .getBoolean("isSearch");
        // After the user has searched a city, the list is reloaded from page 1 on every resume,
        // using the stored coordinates.
        if (isSearch) {
            setData(true);
        }
    }

    /**
     * Loads using stored coordinates only when longitude and latitude are both non-empty;
     * otherwise nothing is requested and the title is left unchanged.
     */
    private void setData(boolean isReset) {
        String longtitue;
        String lat;
        String cityName;
        String detailAddress;
        longtitue = PreferenceUtil.getCurrentCityInfo(getActivity()).getString(
                "longti");
        lat = PreferenceUtil.getCurrentCityInfo(getActivity()).getString("lat");
        cityName = PreferenceUtil.getCurrentCityInfo(getActivity()).getString(
                "city");
        detailAddress = PreferenceUtil.getCurrentCityInfo(getActivity())
                .getString("detail");
        if (!StringUtils.isEmpty(longtitue) && !StringUtils.isEmpty(lat)) {
            if (!StringUtils.isEmpty(detailAddress)) {
                pmlocation_cover.setLocationAddress(detailAddress);

            } else {
                // Shows "未知" when coordinates are stored without a detailed address.
                pmlocation_cover.setLocationAddress("未知");

            }
            getHomeData(longtitue, lat, cityName, isReset);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 1 with the stored coordinates, so the list is replaced
        // rather than extended.
        setData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
