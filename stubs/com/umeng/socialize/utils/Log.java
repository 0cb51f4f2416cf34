// Plain stand-in for the Umeng social SDK's Log: writes through android.util.Log while LOG is on.
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = true;

	public static void e(String tag, String msg) {
		if (LOG) {
			android.util.Log.e(tag, msg);
		}
	}
}
