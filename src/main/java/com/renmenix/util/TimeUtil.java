/*
 * Formats a Date with the pattern in LXDateUtil.FORMAT under Chinese locale rules.
 */
package com.renmenix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/**
	 * 格式为 yyyy-MM-dd HH:mm:ss，如 2015-06-01 14:05:09
	 */
	public static String formatDate(Date date) {
		// A new formatter on each call, so no formatter is shared between calls.
		return new SimpleDateFormat(LXDateUtil.FORMAT, Locale.CHINA).format(date);
	}
}
