/*
 * Wraps a Baidu LocationClient that the constructor sets up once, asking for high-accuracy fixes
 * with GPS, bd09ll coordinates and addresses, repeated every SCAN_SPAN milliseconds.
 */
package com.renmenix.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：startLocation开始定位，getLocations登记接收定位结果的回调（每个扫描周期一次），
 * unRegisterLocationListener取消回调并停止定位。
 */
public class LocationUtil {

	/** Milliseconds between two fixes while locating. */
	private static final int SCAN_SPAN = 5000;

	private LocationClient mLocationClient;
	private BDLocationListener mListener;

	public LocationUtil(Context context) {
		// Built on the application context, so the client does not keep the passed Activity alive.
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN);
		// Address lookup is turned on so each BDLocation sent to the callback can carry address
		// fields.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	public void startLocation() {
		mLocationClient.start();
	}

	/**
	 * Every fix goes to show until unRegisterLocationListener is called.
	 */
	public void getLocations(final LocationShow show) {
		// Only the latest listener is held in mListener. If getLocations is called twice, both
		// listeners are registered, and unRegisterLocationListener then removes only the second.
		mListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				show.getAddress(location);
			}
		};
		mLocationClient.registerLocationListener(mListener);
	}

	/**
	 * Drops the callback of the last getLocations and stops locating.
	 */
	public void unRegisterLocationListener() {
		mLocationClient.unRegisterLocationListener(mListener);
		// Stopping the client ends the periodic fixes; startLocation starts them again.
		mLocationClient.stop();
	}

	public interface LocationShow {
		void getAddress(BDLocation location);
	}
}
