/*
 * Formats a double to two decimals and passes an event name to Umeng's MobclickAgent.
 */
package com.renmenix.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 杂项工具
 */
public class Util {

	/**
	 * 保留两位小数，如 12.5 得 "12.50"
	 */
	public static String getDoubleToPointTwo(double value) {
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12", and the default locale
		// picks the decimal separator.
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 友盟统计事件
	 */
	public static void sendEventToUmen(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}
}
