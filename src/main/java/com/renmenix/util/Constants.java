/*
 * Shared app constants: the broadcast actions matched by MainReceiver and KillLogiReceiver, the
 * database name and version, and endpoint strings.
 */
package com.renmenix.util;

public class Constants {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	
	public static final String URL = "http://i.shop.example/app";
	public static final String DATABASE_NAME = "renmenix.db";
	public static final int DATABASE_VERSION = 8;
	
	public static final String MAIN_ACTION = "action_main";
	public static final String USER_ACTION = "action_user";
	public static final String KILL_LOGIN_ACTION="action_kill_login";
	public static final String WEIXIN_PAY_ACTION="action_weixin_pay";
	
	/**
	 * Not final, so code can replace this value at runtime.
	 */
	public static String mDownloadUrl="http://static.shop.example/app.apk";
	
}
