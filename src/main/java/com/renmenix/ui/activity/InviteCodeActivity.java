/*
 * Binds an invite code to this device, or shows the one already bound. initView checks the "code"
 * extra: a non-empty value hides the input and save button and shows the code, otherwise the save
 * button sends the typed code. uploadInvite sends it with the device id in the background.
 * handleResule routes the reply to a success or failure dialog id, and onCreateDialog builds that
 * dialog through getDialog.
 */
package com.renmenix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.InviteCodeRequest;
import com.renmenix.bean.response.InviteCodeResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.umeng.socialize.utils.Log;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_invitecode)
public class InviteCodeActivity extends MobclickAgentActivity {

	@ViewById
	LXTitleBarView titleBar;
	@ViewById(R.id.invite_et)
	EditText codeEt;
	@ViewById(R.id.invite_code)
	TextView inviteCodeEt;
	@ViewById
	Button save;
	@ViewById
	LinearLayout ll_edit;
	
	@RestService
	RestLouxia mLouXia;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int UPLOAD_SUCCESS = 1433;
	private static final int UPLAOD_FAILURE = 1434;
	
	
	
	private String inviteCode = null;
	/**
	 * Set from the response just before the failure dialog is requested, because onCreateDialog
	 * reads it when building that dialog.
	 */
	String errorMsg  ;
	@AfterViews
	void initView() {
		titleBar.setBackVisiable(true);
		inviteCode = getIntent().getStringExtra("code");
		// A missing or empty extra counts as not yet bound; only then is the save listener
		// attached.
		if (!StringUtils.isEmpty(inviteCode)) {
			codeEt.setVisibility(View.GONE);
			ll_edit.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			inviteCodeEt.setVisibility(View.VISIBLE);
			inviteCodeEt.setText("您已经绑定过邀请码:" + inviteCode);
		}else{
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whitespace-only input is treated as empty and never sent.
					if(TextUtils.isEmpty(codeEt.getText().toString().trim())){
						showToast("请输入邀请码");
						return;
					}
					uploadInvite();
				}
			});
		}
	}
	@Click(R.id.clearbtn)
	void clearData() {
		codeEt.setText("");
	}
	@Background
	void uploadInvite() {
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			InviteCodeRequest loadRequest = new InviteCodeRequest();
			// Reads the typed text again rather than the inviteCode field, which holds the extra.
			String inviteCode = codeEt.getText().toString().trim();
			loadRequest.setInvite_code(inviteCode);
			loadRequest.setDevice_number(tm.getDeviceId());
			Log.e("deviceid", tm.getDeviceId());
			
			InviteCodeResponse response = mLouXia.uploadInviteCode(loadRequest);
			
			if (response != null) {
				handleResule(response);// 处理返回的数据
			} else {
				showToastInThread("请求数据为空!");
			}
		} catch (Exception e) {
			showToastInThread("网络连接失败!");
			e.printStackTrace();
		}
	}

	@UiThread
	void handleResule(InviteCodeResponse response) {

		int code = response.getCode();
		// Only codes 0 and 1 show a dialog; other codes show nothing.
		if (0 == code) {
			showDialog(UPLOAD_SUCCESS);// 提交成功
			
		} else if (1 == code) {
			errorMsg = response.getError();
			showDialog(UPLAOD_FAILURE);// 提交失败
			return;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case UPLOAD_SUCCESS:
			// getDialog both builds and shows the dialog, so it appears here; the method then
			// returns the superclass result.
			getDialog("邀请码提交完成");
			break;

		case UPLAOD_FAILURE:
			getDialog(errorMsg);
			break;
		}
		return super.onCreateDialog(id);
	}

	private Dialog getDialog(String contentStr) {
		final Dialog dialog = new Dialog(InviteCodeActivity.this, R.style.Translucent_NoTitle);
		// Not cancelable, so only the sure button closes it.
		dialog.setCancelable(false);
		dialog.show();
		View view = View.inflate(InviteCodeActivity.this, R.layout.invite_dialog, null);
		dialog.setContentView(view);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText(contentStr);
		Button sure = (Button) view.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
	/**
	 * invite_code is passed as the "code" extra; a null or empty value opens the entry form.
	 */
	public static void launch(Context context, String invite_code) {
		Intent intent = new Intent(context, InviteCodeActivity_.class);
		intent.putExtra("code", invite_code);
		context.startActivity(intent);
	}
}
