// Small working replacement for andbase's AbLogUtil: switches for debug, info and error logs, and
// log calls that write through android.util.Log while their switch is on.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

	public static boolean D = true;
	public static boolean I = true;
	public static boolean E = true;

	public static void openAll() {
		D = true;
		I = true;
		E = true;
	}

	public static void closeAll() {
		D = false;
		I = false;
		E = false;
	}

	public static void d(String tag, String message) {
		if (D) {
			Log.d(tag, message);
		}
	}

	public static void i(String tag, String message) {
		if (I) {
			Log.i(tag, message);
		}
	}

	public static void e(String tag, String message) {
		if (E) {
			Log.e(tag, message);
		}
	}
}
