// Plain stand-in for the WeChat app payment started from the order's pay parameters. Billing is not
// rebuilt and WeChat is not asked: startPay answers on the main thread the way the WeChat pay
// result reaches the screens, a broadcast of Constants.WEIXIN_PAY_ACTION with the WeChat error code
// under "type" (receiver/WeixinPayEventReceiver), and the answer is ERR_USER_CANCEL with the toast
// "您取消了支付" unless a test has called setAnswerPaidForTest(true), which answers ERR_OK.
// Nothing is sent to the server either way.
package com.alipay.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renmenix.bean.OrderCreateBean;
import com.renmenix.util.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class AlipayWeiXin {

	private static volatile boolean answerPaid;

	private final Context context;

	/** For tests only: true makes every later payment answer paid, false (the default) not paid. */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public AlipayWeiXin(OrderCreateBean payParams, Context context) {
		this.context = context;
	}

	public void startPay() {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!paid) {
					Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent(Constants.WEIXIN_PAY_ACTION);
				intent.putExtra("type", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				context.sendBroadcast(intent);
			}
		});
	}
}
