/*
 * Runs the personal centre screen. A UserReceiver callback delivers InfoBean updates: type 0 fills
 * the profile and the counts, 500 switches to the logged-out panel, and 100 refreshes only the
 * counts. onResume chooses the logged-in or logged-out panel from UserInfo on every resume. The
 * clicks that need an account open their screen only when logged in and once infoBean has arrived,
 * and otherwise send the user to LoginActivity. onDestroy releases the receiver.
 */
package com.renmenix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.BaseFragment;
import com.renmenix.bean.InfoBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.AccountDetailActivity;
import com.renmenix.ui.activity.CouponeActivity;
import com.renmenix.ui.activity.InviteCodeActivity;
import com.renmenix.ui.activity.LXHelpFeedActivity;
import com.renmenix.ui.activity.LXMyInfoActivity;
import com.renmenix.ui.activity.LoginActivity;
import com.renmenix.ui.activity.MyMessageActivity;
import com.renmenix.ui.activity.SystemSettingActivity;
import com.renmenix.util.StringUtils;
import com.renmenix.util.UserInfo;
import com.renmenix.util.UserReceiver;
import com.renmenix.view.LXTitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_personal_center)
public class PersonalFragment extends BaseFragment {

	@ViewById ImageView user_image;
	@ViewById ImageView user_image_login;
	@ViewById TextView user_name;
	@ViewById TextView user_couple;
	@ViewById TextView user_freemoney;
	@ViewById TextView tv_coupon_count;
	@ViewById TextView tv_message_unread_count;
	@ViewById LinearLayout rl_no_login;
	@ViewById RelativeLayout rl_is_login;
	@ViewById TextView tv_coupon_unused_count;
	@ViewById TextView tv_couponcount;
	@ViewById TextView tv_lettercount;
	@ViewById RelativeLayout personal_info;  //我的信息
	@ViewById RelativeLayout rl_my_coupons;
	@ViewById RelativeLayout rl_my_invitation_code;
	@ViewById RelativeLayout rl_letters;
	@ViewById RelativeLayout rl_help_feedback;
	@ViewById RelativeLayout rl_setting;
	@ViewById LXTitleBarView titleBar;
	@ViewById LinearLayout layout_update;
	
	private UserReceiver mUserReceiver;
	
	private int head[] = {R.drawable.detault_logined,R.drawable.detault_logined,R.drawable.head_un};
	public InfoBean infoBean;
	
    @AfterViews
	void initView(){
		
		titleBar.setTitle("我的");
		// The receiver is created once per view setup. Its callback is the only place infoBean is
		// assigned.
		mUserReceiver=new UserReceiver(getActivity(), new UserReceiver.onUserReceiverLinstener() {
			@Override
			public void onResult(InfoBean type) {
				// Null or any other type code changes nothing. A 500 update still stores infoBean,
				// so the gated clicks below may act on it.
				if(type!=null&&type.getType()==0){
					infoBean = type;
					initPersonData();
					setPersonalCount(infoBean);
				}else if(type!=null&&type.getType()==500){
					infoBean = type;
					rl_is_login.setVisibility(View.GONE);
					rl_no_login.setVisibility(View.VISIBLE);
					initNoLogin();
					
				}else if(null!=type&&type.getType()==100){
					infoBean = type;
					setPersonalCount(infoBean);
				}
			}
		});
	}
	
	
	/**
	 * Each badge is shown only when its count is not zero, so a negative count is still shown. For
	 * example, an unused count of 3 shows 3 followed by the unused suffix.
	 */
	private void setPersonalCount(InfoBean infoBean) {
		if (infoBean.getCouponcount() != 0) {
			tv_couponcount.setText(String.valueOf(infoBean.getCouponcount()));
			tv_couponcount.setVisibility(View.VISIBLE);
		} else {
			tv_couponcount.setVisibility(View.GONE);
		}

		if (infoBean.getLettercount() != 0) {
			tv_lettercount.setText(String.valueOf(infoBean.getLettercount()));
			tv_lettercount.setVisibility(View.VISIBLE);
		} else {
			tv_lettercount.setVisibility(View.GONE);
		}
		
		if (infoBean.getUnusedcount() != 0) {
			tv_coupon_unused_count.setText(String.valueOf(infoBean.getUnusedcount())+"张未使用");
			tv_coupon_unused_count.setVisibility(View.VISIBLE);
		} else {
			tv_coupon_unused_count.setVisibility(View.GONE);
		}
		
		// Only the exact value 1 shows the update row, and every other value hides it.
		if(infoBean.getVersion_android_update()==1){
			layout_update.setVisibility(View.VISIBLE);
		}else{
			layout_update.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads only the infoBean field, so that field must be set first. An empty login name falls
	 * back to a placeholder, and a balance of 12.5 shows as the currency sign followed by 12.5.
	 */
	private void initPersonData(){
		//设置个人头像
		LXImageLoader.displayImage(infoBean.getHead_photo(),user_image, LXImageLoader.getUserInfoImageOptions(0));
		user_name.setText(StringUtils.isEmpty(infoBean.getLoginname())?"未设置登录名":infoBean.getLoginname());
		user_couple.setText("￥"+infoBean.getBalance());
		// Counts are written when positive and cleared otherwise.
		// initNoLogin clears both.
		if(infoBean.getCoupon_count() > 0){
			tv_coupon_count.setText("("+infoBean.getCoupon_count()+")");
		}else{
			tv_coupon_count.setText("");
		}
		if(infoBean.getMessage_unread_count() > 0){
			tv_message_unread_count.setText("("+infoBean.getMessage_unread_count()+")");
		}else{
			tv_message_unread_count.setText("");
		}
	}
	
	/**
	 * Clears both count labels and shows the first default avatar in the logged-out panel.
	 */
	private void initNoLogin(){
		tv_coupon_count.setText("");
		tv_message_unread_count.setText("");
		user_image_login.setImageResource(head[0]);
	}

	@Click(R.id.personal_logo) void toLogin(){
		toUserLogin();
	}
	
	@Click(R.id.personal_loginbutton) void login() {
		toUserLogin();
	}
	
	/**
	 * Same gate as personal_info. Logged in with data opens the info screen, logged in before any
	 * callback does nothing, and logged out opens login.
	 */
	@Click(2131362193) void personInfo(){
		if(UserInfo.isLogin()){
			if(infoBean!=null){
				LXMyInfoActivity.launch(getActivity(),infoBean);
			}
		}else{
			toUserLogin();
		}
	}
	
	/**
	 * 我的信息
	 */
	@Click(R.id.personal_info) void personal_info(){
		if(UserInfo.isLogin()){
			if(infoBean!=null){
				LXMyInfoActivity.launch(getActivity(),infoBean);
			}
		}else{
			toUserLogin();
		}
	}

	
	/**
	 * 我的优惠券
	 */
	@Click(R.id.rl_my_coupons) void rl_my_coupons(){
		if(UserInfo.isLogin()){
			if(infoBean!=null){
				// Opens the coupon screen with both arguments null, after the same login and data
				// checks.
				CouponeActivity.launch(getActivity(), null, null);
			}
		}else{
			toUserLogin();
		}
	}
	/**
	 * 我的邀请码
	 */
	@Click(R.id.rl_my_invitation_code) void rl_my_invitation_code(){
		if(UserInfo.isLogin()){
			if(infoBean!=null){
				// The invite code is passed straight from the last callback's data.
				InviteCodeActivity.launch(getActivity(), infoBean.getInvite_code());
			}
		}else{
			toUserLogin();
		}
	}
	
	/**
	 * 私信 
	 */
	@Click(R.id.rl_letters) void rl_letters(){
		if(UserInfo.isLogin()){
			if(infoBean!=null){
				MyMessageActivity.launch(getActivity());
			}
		}else{
			toUserLogin();
		}
	}
	
	/**
	 * 帮助反馈
	 */
	@Click(R.id.rl_help_feedback) void rl_help_feedback(){
		// Help and settings open without any login check.
		LXHelpFeedActivity.launch(getActivity());
	}
	
	/**
	 * 更多设置
	 */
	@Click(R.id.rl_setting) void rl_setting(){
		SystemSettingActivity.launch(getActivity());
	}
	
	@Click(R.id.user_couple)  void userAccountDetail(){
		if(UserInfo.isLogin()){
			if(infoBean!=null){
				AccountDetailActivity.launch(getActivity(), infoBean);
			}
		}else{
			toUserLogin();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Only panel visibility is set here. The profile text and counts come from the receiver
		// callback, not from this check.
		if(UserInfo.isLogin()){
			rl_is_login.setVisibility(View.VISIBLE);
			rl_no_login.setVisibility(View.GONE);
		}else{
			rl_is_login.setVisibility(View.GONE);
			rl_no_login.setVisibility(View.VISIBLE);
			initNoLogin();
		}
	}

	@Override
	public void onDestroy() {
		// mUserReceiver is set only in initView, so it may be null here. It is released before the
		// superclass teardown.
		if (mUserReceiver != null) {
			mUserReceiver.onDestory();
		}
		super.onDestroy();
	}
	
	private void toUserLogin(){
		LoginActivity.launch(getActivity());
	}
	

}
