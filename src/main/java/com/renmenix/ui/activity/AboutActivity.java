/*
 * Shows an about screen with three rows, and each row opens a web page whose HTML comes from the
 * server. A row click first checks its cached field. When the field is empty, the matching get
 * method runs on a background thread: it calls the REST service, stores the returned HTML in the
 * field and, if that is non-empty, switches to the UI thread to launch WebActivity with it. Later
 * taps reuse the cached HTML without a request. The three flows share only the loading indicator
 * that getLoadingView supplies.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.AboutResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.actvity_about)
public class AboutActivity extends MobclickAgentActivity {

    @RestService
    RestLouxia mLouxia;

    @ViewById
    LoadingView loadingView;

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @ViewById
    LXTitleBarView titleBar;

    @Click
    void aboutLayouti() {
        // Until a fetch stores non-empty HTML, each tap starts a new request instead of opening
        // the page.
        if (StringUtils.isEmpty(abount))
            getAbout();
        else
            WebActivity.launch(this, null, "关于楼下100", abount);

    }

    @Click
    void privateLayout() {
        if (StringUtils.isEmpty(privacy))
            getPrivacy();
        else
            WebActivity.launch(this, null, "隐私声明", privacy);
    }

    @Click
    void serviceLayout() {
        if (StringUtils.isEmpty(service))
            getService();
        else
            WebActivity.launch(this, null, "服务承诺", service);
    }

    @AfterViews
    void initView() {
        titleBar.setTitle("关于我们");
    }

    @Background
    void getService() {
        showLoading();
        // Any exception lands in the catch, including a failed request or a reply without a data
        // body. The catch logs it and shows a retry toast, and removeLoading runs after both
        // paths.
        try {
            AboutResponse res = mLouxia.getService(new Request());
            if (res != null) {
                service = res.getData().getHtml();
            }
            // This check sits outside the null test, so a null response falls through with the
            // field unchanged and no page opens.
            if (!StringUtils.isEmpty(service))
                service();
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("网络不好，请重试");
        }
        removeLoading();
    }

    @UiThread
    void service() {
        WebActivity.launch(this, null, "服务承诺", service);
    }

    String service;//服务承诺
    String privacy;//隐私
    @Background
    void getPrivacy() {
        showLoading();
        try {
            AboutResponse res = mLouxia.getPrivacy(new Request());
            if (res != null) {
                privacy = res.getData().getHtml();
            }
            if (!StringUtils.isEmpty(privacy))
                privacy();
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("网络不好，请重试");
        }
        removeLoading();
    }

    @UiThread
    void privacy() {
        WebActivity.launch(this, null, "隐私声明", privacy);
    }

    /**
     * Holds the fetched HTML for the first row and stays null until a fetch returns it.
     */
    String abount;
    @Background
    void getAbout() {
        showLoading();
        try {
            AboutResponse res = mLouxia.getAbout(new Request());
            if (res != null) {
                abount = res.getData().getHtml();
            }
            if (!StringUtils.isEmpty(abount))
                abount();
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("网络不好，请重试");
        }
        removeLoading();
    }

    @UiThread
    void abount() {
        WebActivity.launch(this, null, "关于楼下100", abount);

    }

    /**
     * Starts the generated AboutActivity_ subclass, which carries the injected views and REST
     * client; starting AboutActivity directly would leave those fields unset.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity_.class);
        context.startActivity(intent);
    }
}
