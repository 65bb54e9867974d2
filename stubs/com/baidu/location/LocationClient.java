/*
 * Stand-in for the Baidu location SDK's location client, which is not served: where the phone is
 * comes from the system properties look.location.province, look.location.city and
 * look.location.district. registerLocationListener(listener) registers a listener,
 * setLocOption(option) takes the options (the fix does not depend on them), and start() starts:
 * the fix is posted to every registered listener on the main thread. Without look.location.city there is no fix and no listener is called.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final String city = System.getProperty("look.location.city");
		if (city == null) {
			return;
		}
		final BDLocation location = new BDLocation(System.getProperty("look.location.province", ""), city,
				System.getProperty("look.location.district", ""));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
