/*
 * Resets a forgotten password by SMS code in two steps on one screen. The get-code button checks
 * the phone number, locks itself behind a 60-second countdown driven by a main-looper Handler, and
 * sends the code request in the background; dealCode ends the countdown early on a failed send by
 * zeroing time. The commit button checks every field in turn, then submits the new password in the
 * background. findResult either shows success text on the loading view, whose cancel saves the
 * returned token, broadcasts a login-closing action and finishes, or shows the server error. The
 * shared time field ties the countdown to these results, and onDestroy drops pending ticks.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.FindPasswordRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.SendChecknoRequest;
import com.renmenix.bean.response.FindPasswordResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LoadingView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_findpassword)
public class FindPasswordActivity extends MobclickAgentActivity {

	@ViewById
	EditText phoneEt, codeEt, pwdEt, rePwdEt;
	@RestService
	RestLouxia mLouxia;
	@ViewById
	LoadingView loadingView;
	@ViewById
	Button getCodeBtn;
	
	/**
	 * Seconds left before a code can be requested again; any path that sets it to 0 makes the next
	 * countdown tick restore the button.
	 */
	private int time = 60;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Override
	protected void onDestroy() {
		// Removing every callback and message stops the self-rescheduling countdown, so no tick
		// touches the button after the activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Created lazily on the main looper by the first countdown; null until then.
	 */
	private Handler handler;

	@Click
	void getCodeBtn() {
		final String phone = phoneEt.getText().toString().trim();
		// Only an empty number or one shorter than 11 characters is rejected; longer input passes.
		if ((StringUtils.isEmpty(phone))) {
			Toast.makeText(this, "请先输入您注册时的手机号", Toast.LENGTH_SHORT).show();
			phoneEt.requestFocus();
		} else if(phone.length() < 11){
			Toast.makeText(this, "您输入的手机号不足11位", Toast.LENGTH_SHORT).show();
			phoneEt.requestFocus();
		}else {
			SendChecknoRequest request = new SendChecknoRequest();
			request.setCheckno_type(2);
			request.setMobile(phone);
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(R.drawable.gray_rect);
			getCodeBtn.setText("60秒后重发");
			// Resetting time before countDown lets a new request start from the full 60 after an
			// earlier countdown ended.
			time = 60;
			countDown();
			sendCode(request);
		}
	}

	private void countDown() {
		if(handler == null){
			handler = new Handler(Looper.getMainLooper());
		}
		// Each tick runs one second later and posts the next one; from 60 the text counts 59 down
		// to 0 over 60 ticks, and the 61st tick, seeing 0, restores the label, padding, background
		// and clickability.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(time > 0){
					time--;
					getCodeBtn.setText(time + "秒后重发");
					countDown();
				}else{
					getCodeBtn.setText("获取验证码");
					int dip2px = (int) AbViewUtil.dip2px(FindPasswordActivity.this, 17);
					getCodeBtn.setPadding(dip2px, 0, dip2px, 0);
					getCodeBtn.setBackgroundResource(R.drawable.btn_2);
					getCodeBtn.setClickable(true);
				}
			}
		}, 1000);
	}

	@Click
	void commitBtn() {
		final String phone = phoneEt.getText().toString().trim();
		// Checks run in field order and stop at the first failure, which toasts and focuses that
		// field; the two passwords must match exactly after trimming.
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(this, "请先输入您注册时的手机号", Toast.LENGTH_SHORT).show();
			phoneEt.requestFocus();
		}else if(phone.length() < 11){
			Toast.makeText(this, "您输入的手机号不足11位", Toast.LENGTH_SHORT).show();
			phoneEt.requestFocus();
		} else {
			String code = codeEt.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
				codeEt.requestFocus();
			} else {
				String pwd = pwdEt.getText().toString().trim();
				if (StringUtils.isEmpty(pwd)) {
					Toast.makeText(this, "请输入您的新密码", Toast.LENGTH_SHORT).show();
					pwdEt.requestFocus();
				} else {
					String rePwd = rePwdEt.getText().toString().trim();
					if (StringUtils.isEmpty(rePwd)) {
						Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
						rePwdEt.requestFocus();
					} else {
						if (!pwd.equals(rePwd)) {
							Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
							rePwdEt.requestFocus();
						} 
						else {
							FindPasswordRequest request = new FindPasswordRequest();
							request.setCheckno(code);
							request.setMobile(phone);
							request.setPassword(pwd);
							getFindPassword(request);
						}
					}
				}
			}
		}
	}

	@Background
	void getFindPassword(Request request) {
		// removeLoading runs on an exception or a null response. A response goes to findResult,
		// which reuses the loading view for its success text.
		showLoading();
		try {
			FindPasswordResponse res = mLouxia.getFindPassword(request);
			if (res != null) {
				
				findResult(res);
			} else {
				removeLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			removeLoading();
			showToastInThread("提交失败，请重试");
		}
	}

	@UiThread
	void findResult(final FindPasswordResponse res) {
		// A code of 0 keeps the loading view up with new text; the listener's work runs only when
		// that loading view is cancelled.
		if (res.getCode() == 0) {
			changeLoadingText("密码成功找回\n即将跳到登录界面",  new BaseActivity.OnLoadingCancelListener() {
				
				@Override
				public void onLoadingCancel() {
					UserInfo.saveToken(res.getToken());// 保存token
					Intent i = new Intent();
					i.setAction("action_kill_login");
					sendBroadcast(i);
					finish();
				}
			});
		}  else {
			removeLoading();
			if(!StringUtils.isEmpty(res.getError())){
				// Time is zeroed only when the server sent error text, which ends any running code
				// countdown on the next tick.
				time = 0;
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Background
	void sendCode(Request request) {
		showLoading();
		try {
			Response res = mLouxia.getSendCheckNo(request);
			if (res != null) {
				
				dealCode(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("验证码获取失败，请重试");
			handler.post(new Runnable() {

				@Override
				public void run() {
					time = 0;
				}
			});
		}
		// Runs after both the success path and the catch, so the loading view is removed however
		// the request ends; dealCode is queued on the UI thread separately.
		removeLoading();
	}

	@UiThread
	void dealCode(Response res) {
		// Only code 0 counts as sent; any other code ends the countdown, and the error toast
		// appears only if the server gave text.
		if (res.getCode() == 0) {
			Toast.makeText(this, "验证码已发到你的手机", Toast.LENGTH_SHORT).show();
		} else {
			time = 0;
			if(!StringUtils.isEmpty(res.getError())){
				Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	public static void launch(Context context){
		// Starts the subclass generated by AndroidAnnotations, which carries the injected views
		// and the REST client.
		context.startActivity(new Intent(context, FindPasswordActivity_.class));
	}
}
