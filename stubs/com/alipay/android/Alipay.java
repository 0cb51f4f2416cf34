// Plain stand-in for the Alipay app payment (an @EBean the screens inject). Billing is not
// rebuilt: startPay answers on the main thread, and the answer is "not paid" unless a test has
// called setAnswerPaidForTest(true). Not paid runs the app's cancelled-payment path (a
// CancelPayEvent on EventBus and the toast "您取消了支付", as the web payment page does when left
// unpaid); paid runs the web page's success path (a CancelPayEvent, then the order's detail opened
// with orderType 2). Nothing is sent to the server either way.
package com.alipay.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renmenix.event.CancelPayEvent;
import com.renmenix.ui.activity.OrderDetailActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import de.greenrobot.event.EventBus;

@EBean
public class Alipay {

	private static volatile boolean answerPaid;

	@RootContext
	Context context;

	/** For tests only: true makes every later payment answer paid, false (the default) not paid. */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public void startPay(OrderInfoBean orderInfo, final String orderId) {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new CancelPayEvent());
				if (paid) {
					OrderDetailActivity.launch(context, orderId, 2);
				} else {
					Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
