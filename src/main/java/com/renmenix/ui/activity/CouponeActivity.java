/*
 * Shows the user's coupons, fetched from the server and split by state into unused, used and
 * expired lists. In browse mode the tabs switch with radio buttons or horizontal swipes. When the
 * caller passes goods JSON, tapping a coupon validates it with the server and returns it to the
 * caller. afterView reads the extras, wires the adapter and tab listeners and calls getCouponeList
 * on a background thread, which passes the response to showCouponeList on the UI thread to fill
 * the lists. The adapter always displays mList, which the tab listener refills from the chosen
 * list.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.CouponBean;
import com.renmenix.bean.request.CheckCouponeRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.CheckCouponResponse;
import com.renmenix.bean.response.CouponeListResponse;
import com.renmenix.event.RefrushCouponListEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.ui.adapter.CouponeAdapter;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * AndroidAnnotations generates the subclass CouponeActivity_, which injects the views and the REST
 * client, so launch must start that subclass.
 */
@EActivity(R.layout.activity_coupone)
public class CouponeActivity extends MobclickAgentActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {

    @ViewById
    ListView listView;

    @ViewById
    LXTitleBarView titleBar;

    @ViewById(R.id.couple_add)
    LinearLayout addLinear;

    @ViewById
    LoadingView loadingView;

    @ViewById(R.id.img_background)
    ImageView img_background;

    @ViewById(R.id.content)
    LinearLayout content;

    @RestService
    RestLouxia mLouxia;

    /**
     * Holds the three tab buttons. It is made visible only in browse mode.
     */
    @ViewById(R.id.btnLayout)
    RadioGroup switchLayout;

    @ViewById(R.id.pastBtn)
    RadioButton pastBtn;

    @ViewById(R.id.usedBtn)
    RadioButton usedBtn;

    @ViewById(R.id.unUsedBtn)
    RadioButton unUsedBtn;

    @Click(R.id.couple_add)
    void addCouple() {
        AddCouponeActivity.launch(this);
    }

    private CouponeAdapter adapter;
    /**
     * A non-empty value means pick mode. It is sent to the server as json_goods_size.
     */
    private String jsonData;
    /**
     * Only the type-1 validation path needs it, and without it no request is sent.
     */
    private String shopId = null;

    /**
     * The adapter's backing list, replaced by a copy of one state list on each tab change.
     */
    List<CouponBean> mList = new ArrayList<CouponBean>();

    /**
     * Coupons with state 2, shown under the unused tab.
     */
    List<CouponBean> unList = new ArrayList<CouponBean>();

    List<CouponBean> usedList = new ArrayList<CouponBean>();

    List<CouponBean> pastList = new ArrayList<CouponBean>();

    /**
     * Empty-state images indexed by tab (0 unused, 1 used, 2 expired), the same indices
     * couponSelectcount uses.
     */
    private int[] backgroundImage = new int[]{
            R.drawable.pictur_meiyouyouhuiquan,
            R.drawable.pictur_meiyongguoyouhuiquan,
            R.drawable.pictur_meiyouyiguoqiyouhuiquan
    };

    /**
     * Set by the refresh event so the next list response clears all lists before refilling them;
     * otherwise reloaded coupons would be appended to the old ones.
     */
    private boolean isRefrush;

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * EventBus callback, registered by name in afterView. performClick checks the unused tab, and
     * the listener fires only if that tab was not already checked.
     */
    public void onResultRefrushCouponListEvent(RefrushCouponListEvent event) {
        isRefrush = true;
        getCouponeList();
        unUsedBtn.performClick();
        unUsedBtn.setSelected(true);
    }

    @AfterViews
    void afterView() {
        if (getIntent() != null) {
            jsonData = getIntent().getStringExtra("jsonData");
            shopId = getIntent().getStringExtra("shopId");
        }
        // An empty jsonData means browse mode, which shows the tabs and title and creates the
        // gesture detector that enables swipes.
        if (StringUtils.isEmpty(jsonData)) {
            switchLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle("我的优惠券");
            mGestureDetector = new GestureDetector(this);
        }

        EventBus.getDefault().register(this, "onResultRefrushCouponListEvent");
        adapter = new CouponeAdapter(this, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored goods type picks the endpoint: 1 uses checkPmCoupone, 2 uses
                // checkCoupone, and any other value does nothing. In browse mode jsonData is
                // empty, so taps do nothing.
                int type = PreferenceUtil.getGoodsType(CouponeActivity.this);
                if (type == 1) {
                    if (!StringUtils.isEmpty(jsonData)) {
                        checkPmCoupone(adapter.getItem(position).getId(), jsonData);
                    }
                } else if (type == 2) {
                    if (!StringUtils.isEmpty(jsonData)) {
                        checkCoupone(adapter.getItem(position).getId(), jsonData);
                    }
                }
            }
        });

        // The unused tab is checked before the listeners are attached, so this check does not fire
        // them. Its green colour is therefore set by hand.
        unUsedBtn.setChecked(true);
        unUsedBtn.setOnCheckedChangeListener(checkChangedListener);
        usedBtn.setOnCheckedChangeListener(checkChangedListener);
        pastBtn.setOnCheckedChangeListener(checkChangedListener);
        unUsedBtn.setTextColor(getResources().getColor(R.color.select_green));
        getCouponeList();
    }

    /**
     * Shared by the three tabs. The newly checked tab turns green, copies its list into mList,
     * updates the empty image and stores its index in couponSelectcount so swipes continue from
     * it. The tab that loses the check turns gray.
     */
    private CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.unUsedBtn:
                        couponSelectcount = 0;
                        unUsedBtn.setTextColor(getResources().getColor(R.color.select_green));
                        mList.clear();
                        mList.addAll(unList);
                        setBackGroundImage(0, mList.size());
                        adapter.notifyDataSetChanged();
                        break;

                    case R.id.usedBtn:
                        couponSelectcount = 1;
                        usedBtn.setTextColor(getResources().getColor(R.color.select_green));
                        mList.clear();
                        mList.addAll(usedList);
                        setBackGroundImage(1, mList.size());
                        adapter.notifyDataSetChanged();
                        break;

                    case R.id.pastBtn:
                        couponSelectcount = 2;
                        pastBtn.setTextColor(getResources().getColor(R.color.select_green));
                        mList.clear();
                        mList.addAll(pastList);
                        setBackGroundImage(2, mList.size());
                        adapter.notifyDataSetChanged();
                        break;

                }
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.white_gray));
            }
        }
    };

    /**
     * The image is visible only when size is 0. For example, switching to the used tab with an
     * empty usedList shows image 1.
     */
    private void setBackGroundImage(int index, int size) {
        if (size == 0) {
            img_background.setVisibility(View.VISIBLE);
        } else {
            img_background.setVisibility(View.GONE);
        }
        img_background.setBackgroundResource(backgroundImage[index]);
    }

    /**
     * showLoading and removeLoading come from the base class and bracket the request. A null
     * response is ignored, and an exception shows a network toast.
     */
    @Background
    void getCouponeList() {
        showLoading();
        Request request = new Request();
        try {
            CouponeListResponse res = mLouxia.getCouponeList(request);
            if (res != null) {
                showCouponeList(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("网络状态不佳");
        }
        removeLoading();
    }

    @UiThread
    void showCouponeList(CouponeListResponse res) {
        List<CouponBean> list = null;
        // Only code 0 with data yields a list; otherwise only the adapter is notified.
        if (res != null && res.getCode() == 0 && res.getData() != null) {
            list = res.getData().getUser_coupon_list();
        }
        ManagerLog.d("所有的优惠券=》" + list);
        if (list != null) {
            if (isRefrush) {
                mList.clear();
                unList.clear();
                usedList.clear();
                pastList.clear();
            }
            // States 2, 3 and 4 go to the unused, used and expired lists; any other state is
            // dropped.
            for (CouponBean couponBean : list) {
                if (couponBean.getState() == 2) {
                    unList.add(couponBean);
                } else if (couponBean.getState() == 3) {
                    usedList.add(couponBean);
                } else if (couponBean.getState() == 4) {
                    pastList.add(couponBean);
                }
            }
            // Shows the unused tab's empty image when there are no unused coupons.
            if (unList.size() == 0) {
                setBackGroundImage(0, 0);
            }
            isRefrush = false;
            // mList gets the unused list, matching the unused tab checked in afterView and by the
            // refresh handler.
            if (StringUtils.isEmpty(jsonData)) {
                mList.addAll(unList);
            } else {
                // when choosing a coupon for an order, only show those matching the goods type
                int type = PreferenceUtil.getGoodsType(this);
                // For example, with goods type 2 only coupons whose is_speed is 2 are listed.
                for (int i = 0; i < unList.size(); i++) {
                    if (type == unList.get(i).getIs_speed()) {
                        mList.add(unList.get(i));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Background
    void checkPmCoupone(String couponId, String jsonData) {
        showLoading();
        CheckCouponeRequest request = new CheckCouponeRequest();
        if (!StringUtils.isEmpty(couponId)) {
            request.setCoupon_id(couponId);
        }
        if (!StringUtils.isEmpty(jsonData)) {
            request.setJson_goods_size(jsonData);
        }
        if (!StringUtils.isEmpty(shopId)) {
            request.setShop_id(shopId);
            try {
                CheckCouponResponse res = mLouxia.getPMCheckCoupone(request);
                if (res == null) {
                    showToast("优惠券验证有误，请重新选择");
                } else {
                    checkPmResult(res, couponId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("优惠券验证有误，请重新选择");
            }
            removeLoading();
        } else {
            showToastInThread("请求参数错误");
            removeLoading();
        }
    }

    @UiThread
    void checkPmResult(CheckCouponResponse res, String couponId) {
        // On code 0 the coupon id is returned with the price and freight flag as the extras
        // coupleId, couple_price and isfreight under RESULT_OK, and the screen closes. Any other
        // code shows the server's error.
        if (res.getCode() == 0) {
            res.getData().setCoupon_id(couponId);
            Intent intent = new Intent();
            intent.putExtra("coupleId", couponId);
            intent.putExtra("couple_price", res.getData().getCoupon_price());
            intent.putExtra("isfreight", res.getData().getIs_freight());
            setResult(RESULT_OK, intent);
            finish();
        } else if (res.getCode() == 1) {
            Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as checkPmCoupone but without shopId, using getCheckCoupone.
     */
    @Background
    void checkCoupone(String couponId, String jsonData) {
        showLoading();
        CheckCouponeRequest request = new CheckCouponeRequest();
        if (!TextUtils.isEmpty(couponId)) {
            request.setCoupon_id(couponId);
        }
        if (!TextUtils.isEmpty(jsonData)) {
            request.setJson_goods_size(jsonData);
        }
        try {
            CheckCouponResponse res = mLouxia.getCheckCoupone(request);
            if (res == null) {
                showToast("优惠券验证有误，请重新选择");
            } else {
                checkResult(res, couponId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("优惠券验证有误，请重新选择");
        }
        removeLoading();
    }

    @UiThread
    void checkResult(CheckCouponResponse res, String couponId) {
        // Code 0 returns the coupon as in checkPmResult. Code 1 shows the server's error, and
        // other codes leave the screen as it is.
        if (res.getCode() == 0) {
            res.getData().setCoupon_id(couponId);
            Intent intent = new Intent();
            intent.putExtra("coupleId", couponId);
            intent.putExtra("couple_price", res.getData().getCoupon_price());
            intent.putExtra("isfreight", res.getData().getIs_freight());
            setResult(RESULT_OK, intent);
            finish();
        } else if (res.getCode() == 1) {
            Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @UiThread
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * context must be an Activity because of the cast, and the result arrives with request code 4.
     * Empty arguments are not put in the intent, so the activity reads null and stays in browse
     * mode when jsonData is absent.
     */
    public static void launch(Context context, String shopId, String jsonData) {
        Intent intent = new Intent(context, CouponeActivity_.class);
        if (!StringUtils.isEmpty(shopId)) {
            intent.putExtra("shopId", shopId);
        }
        if (!StringUtils.isEmpty(jsonData)) {
            intent.putExtra("jsonData", jsonData);
        }
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * Current tab index, 0 to 2, kept in step by the tab listener.
     */
    private int couponSelectcount = 0;
    /**
     * Minimum horizontal travel in pixels. With a velocity threshold of 0, any nonzero horizontal
     * velocity passes.
     */
    private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Null in pick mode, which disables swipes.
     */
    GestureDetector mGestureDetector;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // horizontal swipes move between the unused / used / expired tabs
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // e1 is where the fling started and e2 where it ended. A leftward swipe goes to the next
        // tab, clamped at 2. For example, on the used tab (1), a swipe from x=400 to x=250 travels
        // 150 > 100 and moves to tab 2.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

            couponSelectcount = couponSelectcount == 2 ? 2 : couponSelectcount + 1;
            setCurrentItem(couponSelectcount);

        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // A rightward swipe goes back one tab, clamped at 0.
            couponSelectcount = couponSelectcount == 0 ? 0 : couponSelectcount - 1;
            setCurrentItem(couponSelectcount);
        }
        // The result is not used, since dispatchTouchEvent ignores what the detector returns.
        return false;
    }

    /**
     * performClick checks the radio button, which runs checkChangedListener to swap the list;
     * values outside 0 to 2 do nothing.
     */
    private void setCurrentItem(int position) {
        switch (position) {
            case 0:
                unUsedBtn.performClick();
                unUsedBtn.setSelected(true);
                break;

            case 1:
                usedBtn.performClick();
                usedBtn.setSelected(true);
                break;

            case 2:
                pastBtn.performClick();
                pastBtn.setSelected(true);
                break;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, so swipes over the ListView are
        // seen while the list still scrolls and receives clicks.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Returns whether the detector consumed the event, or false when there is no detector.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }
}
