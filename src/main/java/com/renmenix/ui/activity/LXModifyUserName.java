/*
 * Edits the user's nickname: the current name arrives as the "userName" extra and prefills the
 * field, and tapping modify sends the trimmed text to the server in the background. On a zero
 * response code the new name goes back to the caller under "name" and into preferences, and the
 * screen closes. onDestroy then posts a ShowMineEvent on the default EventBus. An exception is
 * only logged and a null response is ignored, so the screen stays open.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.UpdateInfoRequest;
import com.renmenix.bean.response.Response;
import com.renmenix.event.ShowMineEvent;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.StringUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_modify_user_name)
public class LXModifyUserName extends MobclickAgentActivity {

	@ViewById
	EditText et_user_name;
	@RestService
	RestLouxia mLouxia;

	private String mUserName;
	private boolean hasEdite;

	@AfterViews
	void afterView() {
		if (getIntent() != null) {
			mUserName = getIntent().getStringExtra("userName");
		}
		if (mUserName != null) {
			et_user_name.setText(mUserName);
			// Puts the cursor at the end of the prefilled text, for example index 4 for a
			// four-character name.
			et_user_name.setSelection(mUserName.length());
		}
	}

	public static void launch(Activity context, String userName) {
		Intent intent = new Intent(context, LXModifyUserName_.class);
		if (userName != null) {
			intent.putExtra("userName", userName);
		}
		// The caller receives the result with request code 1.
		context.startActivityForResult(intent, 1);
	}

	@Click(R.id.modify)
	void modify() {
		String nickName = et_user_name.getText().toString().trim();
		// Input that is empty after trimming sends nothing and shows no message.
		if (!StringUtils.isEmpty(nickName)) {
			UpdateInfoRequest request = new UpdateInfoRequest();
			request.setLoginname(nickName);
			updateInfo(request);
		}
	}

	@Click(R.id.clear)
	void clearData() {
		et_user_name.setText("");
	}

	@Background
	void updateInfo(Request request) {
		try {
			Response res = mLouxia.getUpdateInfo(request);
			if (res != null) {
				dealResult(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void dealResult(Response res) {
		if (res.getCode() == 0) {
			// Set only on success, so onDestroy posts the event only when the server accepted the
			// new name.
			hasEdite = true;
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			// Reads the field again on the UI thread instead of reusing the sent text; the two
			// match unless the user edited the field during the request.
			bundle.putString("name", et_user_name.getText().toString().trim());
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			PreferenceUtil.setUserName(this, et_user_name.getText().toString()
					.trim());
			finish();
		} else {
			Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (hasEdite) {
			EventBus.getDefault().post(new ShowMineEvent());
		}
		super.onDestroy();
	}

}
