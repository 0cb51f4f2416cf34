/*
 * Builds an ACTION_DIAL intent with a tel: URI from the number and starts it from the given
 * context.
 */
package com.renmenix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class LXPhoneUtils {

	/**
	 * 打开拨号界面并填入号码，由用户确认拨出
	 */
	public static void callDial(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
