/*
 * Lets the user pick between home delivery and in-store pickup, then returns the choice to the
 * activity that launched it for result. Tapping a row stores 1 or 2 in type and swaps the two
 * selection icons. The commit button returns the value under "selectType" inside a Bundle in the
 * "data" extra, and it does nothing but prompt while nothing is picked.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_distributionway)
public class LXDistributionWayActivity extends MobclickAgentActivity implements View.OnClickListener {
	
	@ViewById(R.id.rl_delivery_home)
	RelativeLayout rl_delivery_home; //送货上门
	@ViewById(R.id.img_home)
	ImageView img_home;
	@ViewById(R.id.rl_store)
	RelativeLayout rl_store;//到店自提
	@ViewById(R.id.img_since)
	ImageView img_since;

	/**
	 * -1 means no choice yet, and each opening starts from it.
	 */
	private int type = -1;
	public static final int DISTRIBUTIONWAY_ID = 100;
	
	@AfterViews
	void initViews(){
		setLinstener();
	}
	
	private void setLinstener(){
		rl_delivery_home.setOnClickListener(this);
		rl_store.setOnClickListener(this);
	}
	
	/**
	 * context must be a BaseActivity; the result comes back with request code DISTRIBUTIONWAY_ID.
	 */
	public static void launch(Context context,int selectType) {
		Intent intent = new Intent(context, LXDistributionWayActivity_.class);
		intent.putExtra("type", selectType);
		((BaseActivity) context).startActivityForResult(intent, DISTRIBUTIONWAY_ID);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_delivery_home:
			type = 1;
			img_home.setImageResource(R.drawable.btn_select_s);
			img_since.setImageResource(R.drawable.btn_select_n);
			break;
			
		case R.id.rl_store:
			type = 2;
			img_home.setImageResource(R.drawable.btn_select_n);
			img_since.setImageResource(R.drawable.btn_select_s);
			break;

		default:
			break;
		}
	}
	
	@Click(R.id.commitBtn)
	void commitPay(){
		Bundle bundleData = new Bundle();
		// Only a selected type closes the screen with RESULT_OK; otherwise the user stays on the
		// screen and is prompted.
		if (type!=-1) {
			bundleData.putInt("selectType", type);
			Intent intent = new Intent();
			intent.putExtra("data", bundleData);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			showToast("请选择送货方式");
		}
	}
	
}
