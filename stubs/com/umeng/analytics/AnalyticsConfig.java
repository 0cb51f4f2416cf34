// Plain stand-in for the Umeng analytics SDK's AnalyticsConfig: the channel is not reported.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
