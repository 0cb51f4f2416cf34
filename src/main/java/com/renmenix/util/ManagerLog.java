/*
 * Gates android.util.Log calls behind the static Loglevel, writing either to the fixed TAG or to a
 * tag the caller gives.
 */
package com.renmenix.util;

import android.util.Log;

public class ManagerLog {
	// debug日志tag
	private static final String TAG = "LX100";

	// 日志等级
	private static int Loglevel = 0;
	/**
	 * A call logs only when Loglevel is strictly above its level. With Loglevel 3, v and d print
	 * while i, w and e do not. With Loglevel at 0, every method is silent, and e needs Loglevel 6
	 * or more.
	 */
	private static int VERBOSE = 1;
	private static int DEBUG = 2;
	private static int INFO = 3;
	private static int WARN = 4;
	private static int ERROR = 5;

	public static void v(String string) {
		if (Loglevel > VERBOSE) {
			Log.v(TAG, string);
		}
	}

	public static void d(String string) {
		if (Loglevel > DEBUG) {
			Log.d(TAG, string);
		}
	}

	public static void i(String string) {
		if (Loglevel > INFO) {
			Log.i(TAG, string);
		}
	}

	public static void w(String string) {
		if (Loglevel > WARN) {
			Log.w(TAG, string);
		}
	}

	public static void e(String string) {
		if (Loglevel > ERROR) {
			Log.e(TAG, string);
		}
	}

	/**
	 * The two-argument overloads apply the same thresholds but log under the given tag.
	 */
	public static void v(String tag, String string) {
		if (Loglevel > VERBOSE) {
			Log.v(tag, string);
		}
	}

	public static void d(String tag, String string) {
		if (Loglevel > DEBUG) {
			Log.d(tag, string);
		}
	}

	public static void i(String tag, String string) {
		if (Loglevel > INFO) {
			Log.i(tag, string);
		}
	}

	public static void w(String tag, String string) {
		if (Loglevel > WARN) {
			Log.w(tag, string);
		}
	}

	public static void e(String tag, String string) {
		if (Loglevel > ERROR) {
			Log.e(tag, string);
		}
	}
}
