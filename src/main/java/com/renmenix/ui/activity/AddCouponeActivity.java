/*
 * Lets the user redeem a coupon code. commit trims the input and rejects empty text with a toast;
 * otherwise it wraps the code in an AddCouponRequest for addCoupone. addCoupone calls the service
 * on a background thread and passes any non-null response to dealResult on the UI thread. A
 * success shows a dialog, closes the screen a second later and sets addSuccess, so onDestroy posts
 * a RefrushCouponListEvent for other screens to reload their coupon lists.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.AddCouponRequest;
import com.renmenix.bean.response.Response;
import com.renmenix.event.RefrushCouponListEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_add_coupone)
public class AddCouponeActivity extends MobclickAgentActivity {

    @RestService
    RestLouxia mLouxia;

    @ViewById
    EditText editText;

    @ViewById
    Button commit;

    @ViewById
    LoadingView loadingView;

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @Click
    void commit() {

        String sn = editText.getText().toString().trim();

        if (StringUtils.isEmpty(sn)) {
            editText.requestFocus();
            Toast.makeText(AddCouponeActivity.this, "优惠券码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        AddCouponRequest request = new AddCouponRequest();
        request.setCoupon_sn(sn);
        addCoupone(request);
    }

    private boolean addSuccess;
    @AfterViews
    void afterViews() {

    }

    @Background
    void addCoupone(AddCouponRequest request) {
        showLoading();
        try {
            Response res = mLouxia.getAddCoupone(request);
            ManagerLog.d("res  -- " + res);
            // A null response produces no message, but the loading indicator is still removed
            // afterwards.
            if (res != null) {
                dealResult(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("添加失败，请重试");
        }
        removeLoading();
    }

    @UiThread
    void dealResult(Response res) {
        if (res.getCode() == 0) {
            showLXRoundDialog("添加成功!");
            // Waits 1000 ms so the success dialog stays on screen, then dismisses the dialog and
            // finishes the activity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dissMissLXRoundDialog();
                    finish();
                }
            },1000);
            addSuccess = true;
        } else {
            // A failure code whose error string is empty shows nothing at all.
            if (!StringUtils.isEmpty(res.getError()))
                showLXRoundDialog(res.getError());
        }
    }
    @Override
    protected void onDestroy() {
        // The event is posted here rather than at the moment of success, so listeners refresh only
        // once this screen is gone. A failed or abandoned attempt posts nothing.
        if(addSuccess){
            EventBus.getDefault().post(new RefrushCouponListEvent(this));
        }
        super.onDestroy();
    }

    public static void launch(Context context){
        context.startActivity(new Intent(context,AddCouponeActivity_.class));
    }
}
