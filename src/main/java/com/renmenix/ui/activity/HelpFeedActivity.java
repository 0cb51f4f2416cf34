/*
 * Lists help topics whose pages come from the server. After the views load, a background request
 * fetches one HelpBean, and showData stores it on the UI thread. Each row's click then opens
 * WebActivity with that bean's URL for the topic and a fixed title. Until the bean arrives, or if
 * the fetch fails, every row click does nothing.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.HelpBean;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.HelpResponse;
import com.renmenix.rest.RestLouxia;
import com.renmenix.view.LXTitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_helpfeed)
public class HelpFeedActivity extends MobclickAgentActivity {

	@ViewById
	LXTitleBarView titleBar;
	@ViewById(R.id.shopping_flue)
	RelativeLayout shopping_flueRel;
	@ViewById(R.id.pay_way)
	RelativeLayout payWayRel;
	@ViewById(R.id.send_way)
	RelativeLayout sendWayRel;
	@ViewById(R.id.problem)
	RelativeLayout usualProblemRel;
	@ViewById(R.id.feed)
	RelativeLayout tipsFeedRel;
	@ViewById(R.id.contact_me)
	RelativeLayout contactsUsRel;

	@RestService
	RestLouxia louxia;

	/**
	 * Written only on the UI thread by showData and read by the click handlers; null means no
	 * topic data yet.
	 */
	private HelpBean helpBean;

	@AfterViews
	void afterView(){
		getData();
	}
	/**
	 * A null response is dropped silently; only an exception shows a toast.
	 */
	@Background
	void getData() {
		try {
			HelpResponse res = louxia.helpFeed(new Request());
			if (res != null) {
				showData(res);
			}
		} catch (Exception e) {
			showToastInThread("网络异常");
			e.printStackTrace();
		}
	}

	@UiThread
	void showData(HelpResponse res) {
		// Code 0 replaces the stored bean, code 1 toasts the server error, and any other code
		// leaves everything as it was.
		if (res.getCode() == 0) {
			helpBean = res.getData();
		} else if (res.getCode() == 1) {
			showToast(res.getError() + "");
		}
	}

	@Click(R.id.shopping_flue)
	void shoppingClick() {
		if (helpBean != null) {
			WebActivity.launch(this, helpBean.getHelp_buy(), "购物流程", null);
		}
	}

	@Click(R.id.pay_way)
	void payWaysClick() {
		if (helpBean != null) {
			WebActivity.launch(this, helpBean.getHelp_pay(), "支付方式", null);
		}
	}

	@Click(R.id.send_way)
	void sendWaysClick() {
		if (helpBean != null) {
			WebActivity.launch(this, helpBean.getHelp_delivery(), "配送方式", null);
		}
	}

	@Click(R.id.problem)
	void usualProblemClick() {
		if (helpBean != null) {
			WebActivity.launch(this, helpBean.getHelp_faq(), "常见问题", null);
		}
	}

	@Click(R.id.feed)
	void tipsFeedClick() {
		if (helpBean != null) {
			WebActivity.launch(this, helpBean.getHelp_feedback(), "意见反馈",
					null);
		}
	}

	@Click(R.id.contact_me)
	void contacsUsClick() {
		if (helpBean != null) {
			WebActivity.launch(this, helpBean.getHelp_contact(), "联系我们", null);
		}
	}

	/**
	 * A second AfterViews method; AndroidAnnotations calls both after layout, and this one sets
	 * the title.
	 */
	@AfterViews
	void afterViews() {
		titleBar.setTitle("帮助反馈");
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, HelpFeedActivity_.class);
		context.startActivity(intent);
	}

}
