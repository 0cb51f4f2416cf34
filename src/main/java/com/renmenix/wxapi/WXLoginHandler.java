package com.renmenix.wxapi;

import android.content.Context;

import com.renmenix.event.WxLoginEvent;
import com.renmenix.util.Constants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信登录：向微信请求授权（scope、state），授权结果以WxLoginEvent(code, state)送出。
 * 也用来判断已装的微信能否支付。
 */
public class WXLoginHandler {

	private IWXAPI api;
	private String scope;
	private String state;

	public WXLoginHandler(Context context, String scope, String state) {
		this.scope = scope;
		this.state = state;
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
		api.registerApp(Constants.APP_ID);
	}

	/**
	 * @return true when WeChat is installed
	 */
	public boolean isWeiXinInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * @return true when the installed WeChat can pay
	 */
	public boolean isSupportWeiXin() {
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
	}

	/**
	 * Asks WeChat for the user's authorisation. Without WeChat installed there is no one to ask,
	 * and the answer is the one a cancelled authorisation gives: a WxLoginEvent without a code.
	 */
	public void login() {
		if (!api.isWXAppInstalled()) {
			EventBus.getDefault().post(new WxLoginEvent(null, state));
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		req.state = state;
		api.sendReq(req);
	}

	public IWXAPI getApi() {
		return api;
	}
}
