/*
 * Static helpers that read the screen width in pixels from the display metrics and fill the
 * payment-way and delivery-time labels of an order screen.
 */
package com.renmenix.util;

import android.content.Context;
import android.widget.TextView;

/**
 * 屏幕尺寸与下单页的支付方式、送达时间显示
 */
public class ScreenUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 按 pay_source 码显示支付方式：1 支付宝移动应用支付，2 支付宝手机网页支付，4 货到付款，7 微信支付，
	 * 其他值提示选择
	 */
	public static void payWay(String sendDate, TextView payWayTv, int payWay) {
		// Codes 3, 5, 6 and any other value fall through to the prompt text; sendDate is not read
		// here.
		switch (payWay) {
		case 1:
			payWayTv.setText("支付宝移动应用支付");
			break;
		case 2:
			payWayTv.setText("支付宝手机网页支付");
			break;
		case 4:
			payWayTv.setText("货到付款");
			break;
		case 7:
			payWayTv.setText("微信支付");
			break;
		default:
			payWayTv.setText("请选择支付方式");
			break;
		}
	}

	/**
	 * 显示送达（自提）时间，未选时为提示文字本身
	 */
	public static void payWayData(String sendDate, TextView payWayDataTv, int payWay) {
		// Only sendDate is shown, and the payWay code is ignored.
		payWayDataTv.setText(sendDate);
	}
}
