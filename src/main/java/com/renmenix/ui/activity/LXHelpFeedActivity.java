/*
 * Collects feedback text and a contact phone number, checks them on the UI thread, and submits
 * them in the background. A successful response shows a thank-you dialog and closes the screen
 * after a second. A server error shows its message in the same dialog, and a thrown exception
 * shows a network-failure toast. Tapping tv_phone passes a fixed number to LXPhoneUtils.callDial.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.HelpFeedRequest;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.LXPhoneUtils;
import com.renmenix.view.LoadingView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_help_feed)
public class LXHelpFeedActivity extends MobclickAgentActivity{
	
	@ViewById
	LoadingView loadingView;
	@ViewById(R.id.edit_content)
	EditText edit_content; //意见内容
	@ViewById(R.id.et_phone)
	EditText et_phone; //手机号
	
	@ViewById(R.id.tv_phone)
	TextView tv_phone; //点击拨打电话
	
	
	@RestService
	RestLouxia louxia;
	
	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, LXHelpFeedActivity_.class);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Click(R.id.tv_phone)
	void tv_phone(){
		LXPhoneUtils.callDial(this, "4000000000");
	}
	
	
	@Click(R.id.commitBtn)
	void commitBtn(){
		  String content = edit_content.getText().toString().trim();
		  String phone = et_phone.getText().toString().trim();
		  // Checks run in order, so only the first failing rule is reported; for example, a
		  // single-character content with an empty phone gets only the under-5-characters dialog.
		  if (content.equals("")) {
			  showToast("内容不能为空哦！");
		  	} else if (content.length() < 5) {
			showLXRoundDialog("意见和建议不能少于5个字");
		  	} else if (phone.equals("")) {
			showToast("请输入手机号！");
		  	} else if (phone.length() != 11) {
			showToast("请输入正确的手机号！");
		  	} else {
				HelpFeedRequest helpFeedRequest = new HelpFeedRequest();
				helpFeedRequest.setContact(phone);
				helpFeedRequest.setContent(content);
				// Name is always sent empty; only the contact and content come from the form.
				helpFeedRequest.setName("");
				//提交用户意见
				requstCommint(helpFeedRequest);
			}
	}
	
	@Background
	void requstCommint(HelpFeedRequest helpFeedRequest){
		showLoading();
		try {
			Response response =louxia.userFeedBack(helpFeedRequest);
			// A null response shows nothing, and the loading view is still removed below.
			if (response!=null) {
				int code = response.getCode();
				if (code==0) {
					showData(response);
				}else {
					showLXRoundDialog(response.getError());
				}
			}
		} catch (Exception e) {
			showToastInThread("网络加载失败");
			e.printStackTrace();
		}
		removeLoading();
	}
	
	@UiThread 
	void showData(Response response){
		if (response!=null) {
			if (response.getCode()==0) {
				showLXRoundDialog("您的建议我们已经收到,谢谢您的反馈！");
				// Closes the dialog and the screen 1000 ms after the thank-you dialog appears.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dissMissLXRoundDialog();
						finish();
					}
				}, 1000);
			}else {
				showLXRoundDialog(response.getError());
			}
		}
	}
}
