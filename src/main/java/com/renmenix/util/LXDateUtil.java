package com.renmenix.util;

import android.os.Handler;

import com.ab.util.AbDateUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 描述：关于时间的统一管理类
 * 
 * 
 */
public class LXDateUtil {
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/*
	 * 关于时间的回调接口
	 */
	public interface CallBack {

		public void onCallBack(boolean arg);
	}

	/**
	 * [倒计时，返回格式：HH:MM:ss]
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return 已结束时返回null
	 */
	public static String[] getCountDown(String startDate, String endDate) {
		// Both dates must be non-null because they are trimmed, and they must match FORMAT.
		startDate = startDate.trim();
		endDate = endDate.trim();
		// 开始时间毫秒数
		long startTime = dateToMillinTime(startDate, FORMAT);
		// 结束时间毫秒数
		long endTime = dateToMillinTime(endDate, FORMAT);
		long[] start_end = getStartAndEnd(startTime, endTime);
		// A value of 0 means the end has passed, so null means finished. Before the start the
		// digits count down to the start, and during the event to the end.
		if (start_end[2] > 0) {
			return countDown(start_end[1], start_end[0], start_end[2]);
		}
		return null;
	}

	/********************************** 时间格式化 ********************************/
	/**
	 * [ 把日期字符串转为毫秒数 ]
	 * 
	 * @param strDate
	 * @param format
	 * @return
	 */
	public static long dateToMillinTime(String strDate, String format) {
		Date date = AbDateUtil.getDateByFormat(strDate, format);
		return date.getTime();
	}

	/**
	 * [把毫秒数转换成字符串]
	 * 
	 * @param time
	 * @return
	 */
	public static String timeToDataString(long time) {
		String dateTime = AbDateUtil.getStringByFormat(time,
				"yyyy-MM-dd HH:mm:ss");
		return dateTime;
	}

	/**
	 * [
	 * 比较系统时间，与开始结束时间的 大小，返回一个long[]数组。long[0]--开始时间--long[1]--结束时间
	 * long[2]需要判断，0：表示系统时间大于结束时间了，long[0]，long[1]为0；1：表示系统时间大于开始时间，但是小于结束时间
	 * long[2]==1情况下，long[0]---当前时间，
	 * long[1]---结束时间;2：表示系统时间小于开始时间，long[2]==2情况下，long[0]---当前时间，long[1]--开始时间
	 * ]
	 * 
	 * @param time_1
	 *            开始毫秒数
	 * @param time_2
	 *            结束毫秒数
	 * @return
	 */
	public static long[] getStartAndEnd(long time_1, long time_2) {
		// Checks run in order: end passed, then running, then not started. For example, start
		// 10:00, end 12:00, now 11:00 gives {now, end, 1}.
		long[] times = new long[3];
		long systime = System.currentTimeMillis();
		if (time_2 <= systime) {
			times[2] = 0;
		} else if (time_1 <= systime && systime < time_2) {
			times[0] = systime;
			times[1] = time_2;
			times[2] = 1;
		} else if (systime < time_1) {
			times[0] = systime;
			times[1] = time_1;
			times[2] = 2;
		} else {
			times = null;
		}
		return times;
	}

	/**
	 * [获取正在运动的时间的倒计时]
	 * 
	 * @param startTime
	 *            系统毫秒数
	 * @param endTime
	 *            结束时间毫秒数
	 * @param isTime
	 *            是否在运行活动中
	 * 
	 * @return
	 */
	public static String[] countDown(long startTime, long endTime, long isTime) {
		// Returns six digit strings, H H M M s s, where the first H holds any extra leading hour
		// digits. For example, t=3725 gives h=1, m=2, s=5, which
		// yields "0","1","0","2","0","5".
		String[] countDownTime = new String[6];
		DecimalFormat df = new DecimalFormat("00");
		// 计算并显示
		int t = AbDateUtil.getOffectSeconds(startTime, endTime);
		int h = t / 3600;
		int m = (t / 60) % 60;
		int s = t % 60;
		String hh = df.format(h);
		countDownTime[0] = hh.substring(0, hh.length() - 1);
		countDownTime[1] = hh.substring(hh.length() - 1);
		String mm = df.format(m);
		countDownTime[2] = mm.substring(0, 1);
		countDownTime[3] = mm.substring(1, 2);
		String ss = df.format(s);
		countDownTime[4] = ss.substring(0, 1);
		countDownTime[5] = ss.substring(1, 2);
		return countDownTime;
	}

	/**
	 * [把秒数拆分为时、分、秒各两位]
	 * 
	 * @param time
	 * @return
	 */
	public static String[] timeOut(long time) {
		// time is in seconds and uses the same digit layout. For example, 90061 gives h=25, m=1,
		// s=1.
		String[] countDownTime = new String[6];
		DecimalFormat df = new DecimalFormat("00");
		// 计算并显示
		int h = (int) (time / 3600);
		int m = (int) (time % 3600 / 60);
		int s = (int) (time % 60);
		String hh = df.format(h);
		countDownTime[0] = hh.substring(0, 1);
		countDownTime[1] = hh.substring(1, 2);
		String mm = df.format(m);
		countDownTime[2] = mm.substring(0, 1);
		countDownTime[3] = mm.substring(1, 2);
		String ss = df.format(s);
		countDownTime[4] = ss.substring(0, 1);
		countDownTime[5] = ss.substring(1, 2);
		return countDownTime;
	}

	/**
	 * [获取当前月-日 时：分]
	 * 
	 * @return
	 */
	public static String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * [根据开始和结束日期获取当前状态值] 即活动是否开始 活动是否正在进行中 活动是否结束了
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return 0 为未开始 1为正在活动中 2为结束了
	 */
	public static int getState(String startDate, String endDate) {
		// The start is inclusive and the end exclusive. Any time before the start gives 0, even
		// when the end is earlier than the start.
		long startTime = dateToMillinTime(startDate, FORMAT);
		long endTime = dateToMillinTime(endDate, FORMAT);
		long curTime = System.currentTimeMillis();
		if (curTime < startTime) {
			return 0;
		} else if (curTime >= startTime && curTime < endTime) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * [时时获取活动状态]
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @param callBack
	 *            回调状态值
	 */
	public static void onStateChange(final String startDate,
			final String endDate, final CallBack callBack) {
		// new Handler() needs a Looper on the calling thread. Each run posts the next with no
		// delay, so callBack is invoked over and over for as long as that looper runs.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				long startTime = dateToMillinTime(startDate, FORMAT);
				long endTime = dateToMillinTime(endDate, FORMAT);
				long curTime = System.currentTimeMillis();
				if (curTime >= startTime && curTime < endTime) {
					if (callBack != null) {
						callBack.onCallBack(true);
					}
				} else {
					if (callBack != null) {
						callBack.onCallBack(false);
					}
				}
				onStateChange(startDate, endDate, callBack);
			}
		});

	}
}
