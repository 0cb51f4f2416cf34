/*
 * Binds a mobile number to the account in two steps: requesting a code, which also starts a
 * 60-second resend countdown on getCodeBtn, then submitting the number with the code. Each network
 * call runs off the UI thread through @Background and hands its response to a @UiThread method.
 * The countdown and the code-request failure paths share the time field, and setting it to 0 makes
 * the next tick restore the button. On success the number is saved to preferences, a dialog is
 * shown, and the screen closes after one second.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.BindingPhoneReqeust;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.SendChecknoRequest;
import com.renmenix.bean.response.BindingResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_bind_phone)
public class LXBindingPhoneActivity extends MobclickAgentActivity {

	@ViewById
	LoadingView loadingView;

	@ViewById
	EditText edit_phone;// 手机号

	@ViewById
	EditText edit_code;// 验证码

	@ViewById
	Button getCodeBtn;// 获取验证码

	@ViewById
	Button commitBtn;

	/**
	 * Request code that launch passes to startActivityForResult, so the caller can match the
	 * result.
	 */
	public static final int BINDING_ID = 111;

	@RestService
	RestLouxia mLouxia;

	/**
	 * Seconds left before the code button is re-enabled; countDown ticks read and decrement it on
	 * the main thread, and failures force it to 0 to end the countdown early.
	 */
	private int time = 60;
	/**
	 * Bound to the main looper, so posted runnables touch views and time on the UI thread;
	 * onDestroy clears it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Click(R.id.getCodeBtn)
	void getCodeBtn() {
		String phone = edit_phone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			edit_phone.requestFocus();
		} else if (phone.length() < 11) {
			Toast.makeText(this, "输入的手机号码有误", Toast.LENGTH_SHORT).show();
			edit_phone.requestFocus();
		} else {
			// 将要发送的验证码
			SendChecknoRequest request = new SendChecknoRequest();
			request.setCheckno_type(3);
			request.setMobile(phone);
			// Disabling the button and starting the countdown before the request stops repeated
			// taps from sending a second code while this one is in flight.
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(R.drawable.gray_rect);
			getCodeBtn.setText("60秒后重发");
			// Reset so a countdown that ended at 0 starts again from 60; the first tick, one
			// second later, shows 59.
			time = 60;
			countDown();
			sendCode(request);
		}
	}

	// 发送验证码
	@Background
	void sendCode(Request request) {
		showLoading();
		try {
			Response res = mLouxia.getSendCheckNo(request);
			if (res != null) {
				dealCode(res);
			} else {
				showToast("验证码获取失败，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("验证码获取失败，请重试");
			// time is written through the handler so the change happens on the main thread, where
			// countDown reads it; the next tick then restores the button.
			handler.post(new Runnable() {

				@Override
				public void run() {
					time = 0;
				}
			});
		}
		removeLoading();
	}

	@UiThread
	void dealCode(Response res) {
		if (res.getCode() == 0) {
			Toast.makeText(this, "验证码已发到你的手机", Toast.LENGTH_SHORT).show();
		} else {
			// A non-zero code means no code was sent, so the countdown ends and the button becomes
			// clickable on the next tick, within a second.
			time = 0;
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Click(R.id.commitBtn)
	void commitBtn() {
		String phone = edit_phone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			edit_phone.requestFocus();
		} else {
			String code = edit_code.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				edit_code.requestFocus();
			} else {
				BindingPhoneReqeust request = new BindingPhoneReqeust();
				request.setMobile(phone);
				request.setCheckno(code);
				binDing(request);
			}
		}
	}

	// 绑定手机号
	@Background
	void binDing(BindingPhoneReqeust request) {
		showLoading();
		try {
			BindingResponse res = mLouxia.getBinDing(request);
			if (res != null) {
				dealBinding(res);
			} else {
				showToast("绑定失败，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("绑定失败，请重试");
		}
		removeLoading();
	}

	@UiThread
	void dealBinding(BindingResponse res) {
		if (res.getCode() == 0) {
			PreferenceUtil.setPhoneNum(this, edit_phone.getText().toString()
					.trim());
			showLXRoundDialog("绑定成功!");
			// Closes the dialog and the activity after 1000 ms; onDestroy removes this runnable if
			// the activity is destroyed first.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dissMissLXRoundDialog();
					finish();
				}
			}, 1000);
		} else {
			if (!StringUtils.isEmpty(res.getError())) {
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Each tick reschedules itself one second later while time is above 0. Starting from 60, the
	 * button reads 59 down to 0 over 60 seconds, and the tick at 61 seconds resets it.
	 */
	private void countDown() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (time > 0) {
					time--;
					getCodeBtn.setText(time + "秒后重发");
					countDown();
				} else {
					getCodeBtn.setText("获取验证码");
					getCodeBtn.setPadding(
							(int) AbViewUtil.dip2px(LXBindingPhoneActivity.this, 17),
							0,
							(int) AbViewUtil.dip2px(LXBindingPhoneActivity.this, 17),
							0);
					getCodeBtn.setBackgroundResource(R.drawable.btn_2);
					getCodeBtn.setClickable(true);
				}
			}
		}, 1000);
	}

	@UiThread
	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks and the delayed finish, so none of them run after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public static void launch(Context context) {
		// Targets the generated LXBindingPhoneActivity_ subclass. context must be an Activity, or
		// the cast below throws ClassCastException.
		Intent intent = new Intent(context, LXBindingPhoneActivity_.class);
		((Activity) context).startActivityForResult(intent, BINDING_ID);
	}
}
