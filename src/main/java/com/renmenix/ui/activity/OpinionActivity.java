/*
 * Collects user feedback. commit validates the opinion and contact fields, saves the contact and
 * nickname to the "opinion" SharedPreferences so afterViews can prefill them next time, and sends
 * all three fields to the server on a background thread. dealResult shows the server's answer on
 * the UI thread.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.OpinionRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_opinion)
public class OpinionActivity extends MobclickAgentActivity {
	
	@ViewById
	EditText opinionEt, contastEt, nickNameEt;
	@RestService
	RestLouxia mLouxia;
	@ViewById
	LoadingView loadingView;
	/**
	 * Keys into the private "opinion" preferences file that save and get share.
	 */
	private final String KEY_CONTACT = "contact";
	private final String KEY_NAME = "name";

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Click
	void commit() {
		String content = opinionEt.getText().toString().trim();

		// Content and contact are both required after trimming, while the nickname may be empty.
		// The first missing field gets focus and the submit stops.
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入您的建议，谢谢", 0).show();
			opinionEt.requestFocus();
			return;
		}
		
		String contact = contastEt.getText().toString().trim();
		if(StringUtils.isEmpty(contact)){   
			Toast.makeText(this, "请留下您的联系方式，谢谢", 0).show();
			contastEt.requestFocus();
			return ;
		}

		String nickName = nickNameEt.getText().toString().trim();
		// Contact and name are stored before the request, so they are kept even if sending fails.
		save(KEY_CONTACT, contact);
		save(KEY_NAME, nickName);
		OpinionRequest request = new OpinionRequest();
		request.setContact(contact);
		request.setContent(content);
		request.setName(nickName);
		getOpinion(request);
		
	}

	@AfterViews
	void afterViews() {
		contastEt.setText(get(KEY_CONTACT));
		nickNameEt.setText(get(KEY_NAME));
	}

	@Background
	void getOpinion(Request request) {
		showLoading();
		try {
			Response res = mLouxia.getOpinion(request);
			if (res != null) {
				dealResult(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("提交失败, 请重试");
		}
		// This sits after the try, so the indicator is cleared whether the call succeeds, returns
		// null or throws. A null response shows nothing.
		removeLoading();
	}

	@UiThread
	void dealResult(Response res) {
		// Code 0 means success. Any other code shows the server error only when it is non-empty,
		// and otherwise shows nothing.
		if (res.getCode() == 0) {
			Toast.makeText(this, "您的建议已提交成功", 0).show();
		} else if (!StringUtils.isEmpty(res.getError())) {
			Toast.makeText(this, res.getError(), 0).show();
		}
	}
	
	private void save(String key, String content) {
		SharedPreferences sp = getSharedPreferences("opinion", Context.MODE_PRIVATE);
		sp.edit().putString(key, content).commit();
	}
	
	private String get(String key) {
		SharedPreferences sp = getSharedPreferences("opinion", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static void launch(Context context) {
		context.startActivity(new Intent(context, OpinionActivity_.class));
	}

}
