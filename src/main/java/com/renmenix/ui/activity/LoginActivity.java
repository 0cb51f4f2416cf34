/*
 * Logs the user in either with name and password or with a Weixin authorization code. Both paths
 * call the RestLouxia service on a background thread and pass a non-null response to dealLogin on
 * the UI thread, where a zero code saves the token, broadcasts an "action_user" intent within this
 * app's package and closes the screen, and any other code may show the server's error in a dialog.
 * EventBus delivers two events by method name: registration success, which closes the screen, and
 * the Weixin code, which starts the Weixin login. A KillLogiReceiver created in afterViews also
 * closes the screen when it fires.
 */
package com.renmenix.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.InfoBean;
import com.renmenix.bean.request.LoginRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.WeixinLoginRequest;
import com.renmenix.bean.response.RegisterResponse;
import com.renmenix.event.RegisterSuccessEvent;
import com.renmenix.event.WxLoginEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.KillLogiReceiver;
import com.renmenix.util.Social;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_login)
public class LoginActivity extends MobclickAgentActivity {

	@ViewById
	LXTitleBarView titleBar;
	@ViewById
	EditText userNameEt;
	@ViewById
	EditText passwordEt;
	@ViewById(R.id.commitBtn)
	Button commitBtn;
	@ViewById
	LoadingView loadingView;
	@RestService
	RestLouxia mLouxia;

	private KillLogiReceiver killLoginReceiver;

	/**
	 * Starts the authorization through Social; the listener here only logs, and the login itself
	 * starts from wxLoginEvent once a WxLoginEvent with a code is delivered.
	 */
	@Click
	void weixinLoginLayout() {
		Social social = new Social(this);
		social.setOnWeixinInfoListener(new Social.OnWeixinInfoListener() {

			@Override
			public void onWeixinInfo(String code) {
				Log.e("weixininfo", "weixininfo");
			}

			@Override
			public void onShareResult() {

			}

		});
		social.OauthVerify();
		MobclickAgent.onEvent(this, "login_wx");
	}

	/**
	 * Delivered by EventBus under the name registered in afterViews; an empty code counts as a
	 * failed authorization and shows a toast.
	 */
	public void wxLoginEvent(WxLoginEvent evnet) {

		if (!StringUtils.isEmpty(evnet.code)) {
			weixinLogin(evnet.code);
		} else {
			Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Click
	void commitBtn() {
		// Fields are trimmed and checked in order, focusing the first empty one; only when both
		// are filled is the request sent off the UI thread.
		String userName = userNameEt.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT)
					.show();
			userNameEt.requestFocus();
			return;
		}
		String password = passwordEt.getText().toString().trim();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
			passwordEt.requestFocus();
			return;
		}
		LoginRequest request = new LoginRequest();
		request.setLoginkey(userName);
		request.setPassword(password);
		login(request);

	}

	@Click
	void forgetPasswordBtn() {
		FindPasswordActivity.launch(this);
	}

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@AfterViews
	void afterViews() {
		// EventBus is told the subscriber method names here, so renaming onResultRegisterSuccess
		// or wxLoginEvent breaks delivery.
		EventBus.getDefault().register(this, "onResultRegisterSuccess");
		EventBus.getDefault().register(this, "wxLoginEvent");
		titleBar.setRightText("注册");
		titleBar.setOnClickTitleBarChildListener(new LXTitleBarView.OnClickTitleBarChildListener() {

			@Override
			public void onClickTitleBarChild(LXTitleBarView.Child child) {
				switch (child) {
				case RIGHT_TEXT:
					MobclickAgent.onEvent(LoginActivity.this, "register");
					RegisterActivity.launch(LoginActivity.this);
					break;
				default:
					break;
				}
			}
		});
		// Finishes this screen whenever the receiver fires, whatever isKill is.
		killLoginReceiver = new KillLogiReceiver(this,
				new KillLogiReceiver.onKillLoginReceiverLinstener() {

					@Override
					public void onKill(boolean isKill) {
						LoginActivity.this.finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		killLoginReceiver.onDestory();
		super.onDestroy();
	}

	@Background
	void login(Request request) {
		showLoading();
		try {
			commitLoading("登录中...", 0);
			RegisterResponse res = mLouxia.getLogin(request);
			if (res == null) {
				showToast("登录提交失败，请重试");
			} else {
				dealLogin(res);
			}

		} catch (Exception e) {
			e.printStackTrace();
			showToast("登录提交失败，请重试");
		} finally {
			commitLoading("登录", 1);
		}
		removeLoading();
	}

	@UiThread
	void commitLoading(String title, int type) {
		commitBtn.setText(title);
		if (type == 0) {
			commitBtn.setBackgroundResource(R.drawable.btn_3);
		} else if (type == 1) {
			commitBtn.setBackgroundResource(R.drawable.btn_1);
		}
	}

	/**
	 * Only code 0 is success, and then getData must be non-null for the token; another code with a
	 * non-empty error shows it in a dialog, and one without an error does nothing.
	 */
	@UiThread
	void dealLogin(RegisterResponse res) {
		MobclickAgent.onEvent(this, "login");
		if (res.getCode() == 0) {
			UserInfo.saveToken(res.getData().getToken());
			InfoBean info = new InfoBean();
			info.setToken(res.getData().getToken());
			info.setType(1);
			Intent mIntent = new Intent();
			mIntent.setAction("action_user");
			// setPackage limits the broadcast to receivers in this app.
			mIntent.setPackage(getPackageName());
			mIntent.putExtra("user", info);
			sendBroadcast(mIntent);
			finish();
			PJDialogUtils.removeDialog(this);

		} else if (!StringUtils.isEmpty(res.getError())) {
			showLXDialog(res.getError());
		}
	}

	@Override
	@UiThread
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same flow as login with the authorization code as the request, but without changing the
	 * button text or background.
	 */
	@Background
	void weixinLogin(String code) {
		showLoading();
		try {
			WeixinLoginRequest request = new WeixinLoginRequest();
			request.setCode(code);
			RegisterResponse res = mLouxia.getWeixinLogin(request);
			if (res == null) {
				showToast("登录提交失败，请重试");
			} else {
				dealLogin(res);
			}

		} catch (Exception e) {
			e.printStackTrace();
			showToast("登录提交失败，请重试");
		}
		removeLoading();
	}

	public void onResultRegisterSuccess(RegisterSuccessEvent event) {
		finish();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, LoginActivity_.class);
		context.startActivity(intent);
	}

	/**
	 * The layout is set after show because an AlertDialog fills its window content when shown,
	 * which would replace a layout set earlier; back and outside touches dismiss it.
	 */
	private void showLXDialog(String message) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.round_dialog);
		TextView dialogtext = (TextView) window.findViewById(R.id.tv_message);
		dialogtext.setText(message);
	}

}
