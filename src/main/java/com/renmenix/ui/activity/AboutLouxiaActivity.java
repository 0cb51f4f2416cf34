/*
 * Declares a screen whose layout holds a WebView; the after-views hook is empty, so nothing is
 * ever loaded into it.
 */
package com.renmenix.ui.activity;

import android.webkit.WebView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_aboutlouxia)
public class AboutLouxiaActivity extends MobclickAgentActivity {

    @ViewById
    WebView webView;
    @AfterViews
    void afterview(){

    }
}
