// Plain stand-in for the Baidu location SDK's LocationClient. There is no positioning: the device
// location is the Java system property "shop.location" = "lat,lng,city,address" (default
// DEFAULT_LOCATION, in Shanghai). start() hands one fix to the registered listeners on the main
// thread, again every scan span ms while started when the option's span is at least 1000;
// requestLocation() hands one more. A property that does not parse gives a TypeServerError fix
// with no coordinates, city or address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	public static final String LOCATION_PROPERTY = "shop.location";
	public static final String DEFAULT_LOCATION = "31.2323,121.4754,上海市,上海市黄浦区人民广场";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			if (option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliver();
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when the client is not started (the SDK's codes). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(once);
		return 0;
	}

	private void deliver() {
		BDLocation location = deviceLocation();
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	static BDLocation deviceLocation() {
		String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", 4);
		try {
			return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()), parts[2].trim(), parts[3].trim());
		} catch (RuntimeException e) {
			return new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE, null, null);
		}
	}
}
