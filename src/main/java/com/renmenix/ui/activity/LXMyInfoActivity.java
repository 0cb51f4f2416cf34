/*
 * Shows the signed-in user's account screen. It reads an InfoBean passed through launch to display
 * the login name, and uses the locally stored phone number to decide how the phone-binding row
 * looks. Taps on the rows open the password, nickname, address and phone-binding screens. A
 * nickname result comes back through onActivityResult under MODIFY_REQUEST_CODE and replaces the
 * displayed name. Logout goes through a confirmation dialog whose positive button wipes local user
 * data, broadcasts a reset InfoBean on "action_user" and finishes.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.InfoBean;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LXTitleBarView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_info)
public class LXMyInfoActivity extends MobclickAgentActivity {

	/**
	 * Set from the "infoBean" extra in afterViews. It stays null when launch was given null, which
	 * leaves the name unfilled and passes null to AddressListActivity.
	 */
	private InfoBean mInfoBean;
	/**
	 * Request code matched in onActivityResult; a RESULT_OK reply under it that carries a "name"
	 * string replaces the displayed name.
	 */
	public static final int MODIFY_REQUEST_CODE = 1;

	@ViewById
	LXTitleBarView titleBar;
	@ViewById
	TextView tv_number;
	@ViewById(R.id.rl_bind)
	RelativeLayout rl_bind;
	@ViewById
	TextView tv_bind;
	@ViewById
	ImageView img_d;

	/**
	 * The extra is added only for a non-null bean, and afterViews reads it back under the same
	 * "infoBean" key, so the two keys must change together.
	 */
	public static void launch(Activity context, InfoBean infoBean) {
		// LXMyInfoActivity_ is the AndroidAnnotations-generated subclass that injects the views
		// and wires the annotated handlers.
		Intent intent = new Intent(context, LXMyInfoActivity_.class);
		if (infoBean != null) {
			intent.putExtra("infoBean", infoBean);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so a phone bound elsewhere shows up here; with a
		// stored number the row shows that number and img_d is hidden.
		if (TextUtils.isEmpty(PreferenceUtil.getPhoneNum(this))) {
			rl_bind.setVisibility(View.VISIBLE);
		}else{
			tv_bind.setText("已绑定手机号：   " + PreferenceUtil.getPhoneNum(this));
			rl_bind.setVisibility(View.VISIBLE);
			img_d.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@AfterViews
	void afterViews() {
		if (getIntent() != null) {
			mInfoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
		}
		if (mInfoBean != null) {
			tv_number.setText(mInfoBean.getLoginname());
		}
		// 是否绑定手机号从本地读取
		if (TextUtils.isEmpty(PreferenceUtil.getPhoneNum(this))) {
			rl_bind.setVisibility(View.VISIBLE);
		}else{
			// This runs during view setup, before onResume, which then sets the row again from the
			// same preference.
			rl_bind.setVisibility(View.GONE);
		}
	}

	@Click(R.id.rl_update_pwd)
	void ModifyPassword() {
		UpdatePasswordActivity.launch(this);
	}

	@Click(R.id.rl_update_nick)
	void ModifyUserName() {
		LXModifyUserName.launch(this, tv_number.getText().toString());
	}

	@Click(R.id.rl_shipping_addr)
	void AddressList() {
		AddressListActivity.launch(this, null, null, mInfoBean, true);
	}
	
	@Click(R.id.rl_bind)
	void bindPhone(){
		// Once a number is stored the tap does nothing, so only an unbound account reaches the
		// binding screen.
		if (TextUtils.isEmpty(PreferenceUtil.getPhoneNum(this))) {
			LXBindingPhoneActivity.launch(this);
		}
	}

	@Click(R.id.btn_exit_login)
	void loginOut() {
		showLogoutDialog();
	}

	/**
	 * Handles request code 111 without checking the result code; any non-null result data hides
	 * the bind row.
	 */
	@OnActivityResult(111)
	void bingDingPhoneActivityRestult(Intent intent){
		if (intent != null) {
			rl_bind.setVisibility(View.GONE);
		}
	}
	
	private void showLogoutDialog(){
		PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {
			@Override
			public void onPositiveClick() {
				// 退出登录
				UserInfo.logout();
				// Empties the whole "name" preference file with commit, which writes synchronously
				// before the broadcast is sent.
				SharedPreferences mySharedPreferences = getSharedPreferences("name", Activity.MODE_PRIVATE); 
				SharedPreferences.Editor edit = mySharedPreferences.edit(); 
				edit.clear();
				edit.commit();
				
				PreferenceUtil.ClearUserInfo(LXMyInfoActivity.this);
				
				// The broadcast bean describes a signed-out user: empty token, type 100 and all
				// three counts zero.
				InfoBean info = new InfoBean();
				info.setToken("");// 修改的token
				info.setType(100);
				info.setCouponcount(0);
				info.setLettercount(0);
				info.setUnusedcount(0);

				Intent mIntent = new Intent();
				mIntent.setAction("action_user");
				mIntent.putExtra("user", info);

				sendBroadcast(mIntent);

				finish();
			}

			@Override
			public void onNegativeClick() {
			}
		};
		PJDialogUtils.showDialog(LXMyInfoActivity.this, "确认退出账号？", "确定", "取消", listener);
	}

	/**
	 * 监听Activity的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			switch (requestCode) {
			case MODIFY_REQUEST_CODE:
				if (bundle != null) {
					String name = bundle.getString("name");
					tv_number.setText(name);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Builds a RESULT_OK result that carries the trimmed displayed name under "name", the same
		// key onActivityResult reads.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putString("name", tv_number.getText().toString().trim());
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
	}
}
