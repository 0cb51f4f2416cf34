/*
 * Saves the login token to the private preferences file named by NAME, opened through the
 * application singleton.
 */
package com.renmenix.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {
	private static final String NAME = "louxia";

	public static void saveToken(String token) {
		SharedPreferences sp = LXApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// commit() writes the file synchronously, so the calling thread waits until the token is
		// saved.
		sp.edit().putString("token", token).commit();
	}
	
	public static String getToken(){
		SharedPreferences sp = LXApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return "testtoken";
	}

	/* 加密 */
	public static void encrypt(String text) {
		
	}

	/* 解密 */
	public static void decode(String text) {

	}

}
