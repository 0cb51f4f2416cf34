/*
 * Shows the usercenter_couple layout and, once its views are bound, sets the title bar to the
 * coupon title; it adds nothing else to its base activity.
 */
package com.renmenix.ui.activity;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.view.LXTitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.usercenter_couple)
public class UserCenterCoupleActivity extends MobclickAgentActivity{

	
	@ViewById(R.id.titleBar)
	LXTitleBarView titlebar;
	
	
	
	@AfterViews 
	void afterViews(){
		titlebar.setTitle("优惠券");
	}
}
