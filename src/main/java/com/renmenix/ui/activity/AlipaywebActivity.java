/*
 * Hosts a payment web page in a WebView and turns its outcome into app events. afterView reads the
 * trade number, subject, total fee and order id from the launching intent, posts them as a form
 * body to the payment address, and watches every finished page. The first time the success address
 * finishes loading, it waits 2 seconds, then posts a CancelPayEvent, opens the order detail and
 * sends an action_user broadcast. A finished fail address is posted the same form again. onDestroy
 * uses isSuccess to choose between a cancel event with a toast and opening the order detail.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.InfoBean;
import com.renmenix.event.CancelPayEvent;
import com.renmenix.view.LoadingView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.util.EncodingUtils;

@EActivity(R.layout.activity_alipayweb)
public class AlipaywebActivity extends MobclickAgentActivity {

	/**
	 * Form values taken from the intent extras and joined into the POST body in afterView.
	 */
	private String WIDout_trade_no;
	private String WIDsubject;
	private String WIDtotal_fee;
	public final String url = "http://i.payshop.example/app/payment/alipay/wap"; // 第一次请求的地址
	private final String successUrl = "http://i.payshop.example/app/payment/alipay/wap/success"; // 成功跳转地址
	private final String fail_url = "http://i.payshop.example/app/payment/alipay/wap/fail";
	@ViewById
	LoadingView loadingView;
	@ViewById
	WebView webView;
	private String orderId;
	/**
	 * Set by onPageFinished on the success or fail page; onDestroy reads it to decide whether the
	 * payment counts as cancelled.
	 */
	private boolean isSuccess;
	/**
	 * Latches to true on the first success page so the delayed success work is scheduled only
	 * once, even if that page finishes again.
	 */
	private boolean isStart;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void afterView() {
		if (this.getIntent() != null) {
			orderId = getIntent().getStringExtra("orderId");
			WIDout_trade_no = this.getIntent().getStringExtra("WIDout_trade_no");
			WIDsubject = this.getIntent().getStringExtra("WIDsubject");
			WIDtotal_fee = this.getIntent().getStringExtra("WIDtotal_fee");
		}

		// The values are joined as they are, with no URL encoding, and sent as UTF-8 bytes.
		String postDate = "WIDout_trade_no=" + WIDout_trade_no + "&WIDsubject=" + WIDsubject + "&WIDtotal_fee="
				+ WIDtotal_fee;

		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			// 重写此方法表明点击网页内的链接由自己处理，而不是打开其他网页
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same WebView, so the redirect to the success or fail
				// address still passes through onPageFinished below.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				removeLoading();
				super.onPageFinished(view, url);
				// Exact string comparison, so the success address with a query string or a
				// trailing slash does not match.
				if (url.equals(successUrl)) {
					isSuccess = true;
					if (!isStart) {
						// 只处理一次支付成功
						isStart = true;
						 // Created on the UI thread inside the WebView callback, so the Runnable
						 // runs on the main thread after 2000 ms.
						 new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(new CancelPayEvent());
								OrderDetailActivity.launch(AlipaywebActivity.this, orderId, 2);
								InfoBean info = new InfoBean();
								info.setOrder_id(orderId);
								info.setType(111);
								Intent mIntent = new Intent();
								mIntent.setAction("action_user");
								mIntent.putExtra("user", info);
								sendBroadcast(mIntent);
							}
						}, 2000);
					}

				} else

				if (url.equals(fail_url)) {
					isSuccess = false;
					webView.postUrl(fail_url, EncodingUtils.getBytes(postDate, "utf-8"));
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				showLoading();

			}

		});

		// 请求
		webView.postUrl(url, EncodingUtils.getBytes(postDate, "utf-8"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also true when the user leaves before any result page, or after the fail page reset the
		// flag.
		if (!isSuccess) {
			EventBus.getDefault().post(new CancelPayEvent());
			Toast.makeText(AlipaywebActivity.this, "您取消了支付", Toast.LENGTH_SHORT).show();
		} else {
			OrderDetailActivity.launch(this, orderId, 2);
		}
	}

	public static void launch(Context context, String WIDout_trade_no, String WIDsubject, String WIDtotal_fee,
			String order_id) {
		// Targets the AndroidAnnotations-generated subclass, which injects the views and runs
		// afterView; starting this class directly would skip both.
		Intent intent = new Intent(context, AlipaywebActivity_.class);
		intent.putExtra("WIDout_trade_no", WIDout_trade_no);
		intent.putExtra("WIDsubject", WIDsubject);
		intent.putExtra("WIDtotal_fee", WIDtotal_fee);
		intent.putExtra("orderId", order_id);
		context.startActivity(intent);

	}

}
