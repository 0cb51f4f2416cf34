/*
 * Password change form: commitBtn checks the old, new and repeated fields in that order and stops
 * at the first empty one with a toast, putting focus on that field. Only when the two new entries
 * match are the old and new passwords sent on a background thread. dealResult then runs on the UI
 * thread and either clears the form on code 0 or shows the server's error.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.UpdateInfoRequest;
import com.renmenix.bean.response.Response;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_updatepassword)
public class UpdatePasswordActivity extends MobclickAgentActivity {
	@ViewById
	LoadingView loadingView;

	@ViewById
	EditText oldEt, newEt, reNewEt;

	@RestService
	RestLouxia mLouxia;

	@Override
	protected LoadingView getLoadingView() {
		return loadingView;
	}

	@Click
	void commitBtn() {
		// Input is trimmed first, so a field holding only spaces counts as empty.
		String old = oldEt.getText().toString().trim();
		if (StringUtils.isEmpty(old)) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			oldEt.requestFocus();
		} else {
			String newP = newEt.getText().toString().trim();
			if (StringUtils.isEmpty(newP)) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				newEt.requestFocus();
			} else {
				
				String reNew = reNewEt.getText().toString().trim();
				if (StringUtils.isEmpty(reNew)) {
					Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
					reNewEt.requestFocus();
				} else {
					// Compared after trimming and case-sensitively; a mismatch puts focus back on
					// the repeat field.
					if (reNew.equals(newP)) {
						UpdateInfoRequest request = new UpdateInfoRequest();
						// Only the old and new passwords are sent; the repeated entry is used just
						// for the local check.
						request.setPassword(old);
						request.setPassword_new(newP);
						updateInfo(request);
					}else {
						Toast.makeText(this, "两次输入的不一致", Toast.LENGTH_SHORT).show();
						reNewEt.requestFocus();
					}
				}
			}
		}
	}

	@Background
	void updateInfo(Request request) {
		showLoading();
		try {
			// A null response shows no message; only the loading view is removed.
			Response res = mLouxia.getUpdateInfo(request);
			if (res != null) {
				dealResult(res);

			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastInThread("提交失败，请重试");
		}
		removeLoading();
	}

	@UiThread
	void dealResult(Response res) {
		if (res.getCode() == 0) {
			Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
			oldEt.setText("");
			newEt.setText("");
			reNewEt.setText("");
			
		} else {
            // A failure with no error text is silent, and the form keeps what was typed.
            if (!StringUtils.isEmpty(res.getError())) {
            	Toast.makeText(this, res.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, UpdatePasswordActivity_.class);
		context.startActivity(intent);
	}
}
