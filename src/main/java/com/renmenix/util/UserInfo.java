/*
 * Keeps the login token in the private SharedPreferences file "userInfo" under the key "token". A
 * user counts as logged in when the token is non-empty. logout writes an empty string and does not
 * remove the key, so getToken returns "" after logout and null only before the first save.
 */
package com.renmenix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmenix.app.LXApplication;

/**
 * 保存或获取token
 */
public class UserInfo {
	public static void saveToken(String token) {
	      SharedPreferences sp = LXApplication.getInstance()
	            .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	      // commit writes synchronously before returning.
	      sp.edit().putString("token", token).commit();
	}

	public static String getToken() {
		return LXApplication.getInstance()
	            .getSharedPreferences("userInfo", Context.MODE_PRIVATE)
	            .getString("token", null);
	}
	
	/**
	 * 退出登录
	 */
	public static void logout(){
		saveToken("");
	}
	
	/**
	 * 判断用户是否登录
	 * @return
	 */
	public static boolean isLogin(){
		return !StringUtils.isEmpty(getToken());
	}
}
