/*
 * Shows the user's profile screen from an InfoBean passed in the launching intent, with rows that
 * open related screens and a button that logs out. afterViews runs once the annotated views are
 * bound, stores the extra in data and fills the header, and the click handlers later pass that
 * same data on to the next screens.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.InfoBean;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LXTitleBarView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_center)
public class PersonalCenterActivity extends MobclickAgentActivity{

	@ViewById(R.id.user_image)
	ImageView imageIv;
	@ViewById(R.id.user_name)
	TextView userNameTv;
	@ViewById(R.id.user_freemoney)
	TextView userFreeMoneyTv;
	@ViewById(R.id.user_couple)
	TextView userCoupleMoneyTv;
	
	@ViewById(R.id.personal_info)
	RelativeLayout personalRFel;
	@ViewById(R.id.modify)
	RelativeLayout modifyPwdRel;
	@ViewById(R.id.manage_receiveadd)
	RelativeLayout manageReceiveAddRel;
	@ViewById(R.id.account_detail)
	RelativeLayout accountDetailRel;
	@ViewById(R.id.couple)
	RelativeLayout coupleRel;
	@ViewById(R.id.loginout)
	Button loginOut;
	@ViewById(R.id.titleBar)
	LXTitleBarView titleBar;
	
	private InfoBean data;
	/**
	 * Indexed by getSex()-1, so sex 1 and 2 both show detault_logined and 3 shows head_un; a value
	 * such as 0 gives index -1 and throws ArrayIndexOutOfBoundsException.
	 */
	private int[] head = {R.drawable.detault_logined,R.drawable.detault_logined,R.drawable.head_un};
	

	@AfterViews
	void afterViews(){
		titleBar.setTitle("个人中心");
		// Callers must pass a non-null InfoBean, since launch leaves the extra out when data is
		// null and the lines below call methods on data.
		data = (InfoBean)this.getIntent().getSerializableExtra("data");
	
		imageIv.setImageResource(head[data.getSex()-1]);
		userNameTv.setText(StringUtils.isEmpty(data.getLoginname())?"未设置登录名":data.getLoginname());
		userFreeMoneyTv.setText("账户余额:￥"+data.getBalance());
		userCoupleMoneyTv.setText("优惠券:"+data.getCoupon_count()+"张");
	}
	
	@Click(R.id.personal_info)
	void personalClick(){
		PerFileActivity.launch(this,data);
	}
	
	@Click(R.id.modify)
	void modifyPwdClick(){
		UpdatePasswordActivity.launch(this);
	}
	
	@Click(R.id.manage_receiveadd)
	void manageAddressClick(){
		AddressListActivity.launch(this,null, null,data,false);
	}
	
	@Click(R.id.account_detail)
	void accoutDetailClick(){
		AccountDetailActivity.launch(this, data);
	}
	
	@Click(R.id.couple)
	void coupleClick(){
		CouponeActivity.launch(this,null,null);
	}
	
	@Click(R.id.loginout)
	void loginOut(){
		showLogoutDialog();
	}
	
	//退出登录的弹框
	private void showLogoutDialog(){
		PJDialogFragment.PJDialogOnClickListener onClickListener=new PJDialogFragment.PJDialogOnClickListener() {

			// Clears the login state before finish closes this screen; the negative button does
			// nothing, so the screen stays open.
			@Override
			public void onPositiveClick() {
				UserInfo.logout();			
				finish();
			}

			@Override
			public void onNegativeClick() {
			}
		};
		PJDialogUtils.showDialog(this, "确认退出账号？", "确定", "取消", onClickListener);
	}
	
	public static void launch(Context context,InfoBean data){
		// Targets the generated PersonalCenterActivity_ subclass, which carries out the view
		// binding and click wiring that the annotations declare.
		Intent intent = new Intent(context,PersonalCenterActivity_.class);
		if(data != null){
			intent.putExtra("data", data);
		}
		context.startActivity(intent);
	}
}
