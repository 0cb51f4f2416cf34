/*
 * Shows either a web address or an inline HTML string in a WebView under a titled bar, taking url,
 * name and content from the launching Intent. afterViews reads those extras, configures the
 * WebView and installs a client that shows the loading view while each page loads and intercepts
 * every navigation. Links with the app's custom scheme are split into a path and a query and
 * mapped to native screens, tel: links go to the system, and any other link loads in the same
 * WebView. The name extra also labels the page for MobclickAgent in onResume and onPause.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.bean.BrandItem;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    @ViewById
    LoadingView loadingView;
    @ViewById
    LXTitleBarView titleBar;
    @ViewById
    WebView webView;
    /**
     * Kept as a field because onResume and onPause pass it to MobclickAgent; it is null when the
     * Intent carries no name extra.
     */
    private String name;
    /**
     * Compared against the part of a link before '?', and only an exact match counts, so a
     * trailing slash or a different case matches no branch.
     */
    private final String goodsDetail = "com.renmenix://goodsdetail", goodsCollection = "com.renmenix://goodscollection",
            brandCollection = "com.renmenix://brand", orderCreator = "com.renmenix://orderright";
    private final String homepm = "com.renmenix://homepm", pmgoodslist = "com.renmenix://pmgoodslist", brandnearbygoodslist = "com.renmenix://brandnearbygoodslist",
            orderpre = "com.renmenix://orderpre";

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @AfterViews
    void afterViews() {
        String url = "";
        String content = "";
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            name = getIntent().getStringExtra("name");
            content = getIntent().getStringExtra("content");
            if (!StringUtils.isEmpty(name)) {
                titleBar.setTitle(name);
            }
        }
        // The default encoding is UTF-8, the same encoding passed to loadDataWithBaseURL below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The client is set before any load call, so the first page also shows the loading view
        // and has its links intercepted.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                removeLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from navigating on its own: each
                // link either starts an activity or is loaded explicitly below, and an empty URL
                // is dropped.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("com.renmenix://")) {
                        String[] urlPre = url.split("[?]");
                        String[] detail = null;
                        if (urlPre.length > 1) {
                            detail = urlPre[1].split("=");
                        }
                        Intent intent = new Intent();
                        if (urlPre[0].equals(goodsDetail)) {
                            intent.setClass(WebActivity.this, CakeDetailActivity_.class);
                            intent.putExtra("goodsId", detail[1]);
                        } else if (urlPre[0].equals(goodsCollection)) {
                            // The collection id is sent inside a nested Bundle under data, with a
                            // fixed type of 3, and not as top-level extras.
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putString("collection_id", detail[1]);
                            intent.setClass(WebActivity.this, SpeedActivity_.class);
                            intent.putExtra("data", bundle);
                        } else if (urlPre[0].equals(brandCollection)) {
                            // The brand screen gets a BrandItem holding only the id, plus a type
                            // extra of 2.
                            BrandItem item = new BrandItem();
                            item.setId(detail[1]);
                            intent.setClass(WebActivity.this, BrandDetailActivity_.class);
                            intent.putExtra("data", item);
                            intent.putExtra("type", 2);

                        } else if (urlPre[0].equals(orderCreator)) {

                            // Values are taken by position, not by key: ?size_id=5&goods_number=2
                            // gives sizeId 5 and goodsNumber 2.
                            String[] params = urlPre[1].split("&");
                            String sizeId, goodsNumber;
                            sizeId = params[0].split("=")[1];
                            goodsNumber = params[1].split("=")[1];
                            intent.setClass(WebActivity.this, CreatOrderActivity_.class);
                            intent.putExtra("size_id", sizeId);
                            intent.putExtra("goods_number", goodsNumber);
                        } else if (urlPre[0].equals(homepm)) {
                            intent.setClass(WebActivity.this, PMMainActivity_.class);
                        } else if (urlPre[0].equals(pmgoodslist)) {
                            // Both list paths open BrandCatoryActivity_; they differ only in
                            // whether shop_id or brand_id is set.
                            intent.setClass(WebActivity.this, BrandCatoryActivity_.class);
                            intent.putExtra("shop_id", detail[1]);
                        } else if (urlPre[0].equals(brandnearbygoodslist)) {
                            intent.setClass(WebActivity.this, BrandCatoryActivity_.class);
                            intent.putExtra("brand_id", detail[1]);
                        }
                        // A custom path that matches no branch never sets a class, so nothing
                        // starts for it.
                        if (intent.getComponent() != null) {
                            startActivity(intent);
                        }
                    } else if (url.startsWith("tel:")) {
                        // tel: links go to the system with ACTION_VIEW, while dialPhoneNumber uses
                        // ACTION_DIAL.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // Reloading here fires onPageStarted again, so the loading view comes back
                        // for the new page.
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });

        // A non-empty url takes priority; content is used only when url is empty, and it loads as
        // HTML with an empty base URL.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (content != null) {
            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
        }

    }

    /**
     * Opens the dialer with "tel:" plus the number filled in, without placing the call; when
     * resolveActivity returns null, nothing starts, which avoids ActivityNotFoundException.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(name); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(name);
    }

    /**
     * Any of the three may be null: afterViews prefers url, falls back to content, and leaves the
     * title unset when name is empty.
     */
    public static void launch(Context context, String url, String name, String content) {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
