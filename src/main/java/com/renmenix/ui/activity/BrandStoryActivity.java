/*
 * Shows a web page in a WebView under a title bar, with the title and address passed in through
 * launch as intent extras. Links load inside the same view, and a download with an http or https
 * address is handed to another app through ACTION_VIEW.
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_brandstory)
public class BrandStoryActivity extends MobclickAgentActivity{

	private String url ;
	private String title;
	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	@ViewById(R.id.webView)
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	void afterViews(){
		if(getIntent()!=null){
			url = getIntent().getStringExtra("dataUrl");
			title = getIntent().getStringExtra("dataName");
			titleBar.setTitle(title);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}
			});
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String useAgent, String type, String mimetype, long length) {
					// Only http and https addresses are passed on; any other download is dropped
					// without notice.
					if(url!=null && (url.startsWith("http://") || url.startsWith("https://"))){
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
					}

				}
			});

			webView.loadUrl(url);
		}
	}


	public static void launch(Context from,String title,String url) {
		Intent intent = new Intent(from, BrandStoryActivity_.class);
		// Empty values are left out of the intent, so afterViews reads null for the missing extra.
		if(!StringUtils.isEmpty(title)){
			intent.putExtra("dataName", title);
		}
		if(!StringUtils.isEmpty(url)){
			intent.putExtra("dataUrl", url);
		}
		from.startActivity(intent);
	}
}
