/*
 * Stand-in for the Baidu location SDK's location client (obfuscated name), which is not served:
 * where the phone is comes from the system properties look.location.province, look.location.city
 * and look.location.district. b(listener) registers a listener, a(option) takes the options (the
 * fix does not depend on them), and b() starts: the fix is posted to every registered listener on
 * the main thread. Without look.location.city there is no fix and no listener is called.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class r {

	private final List<c_2> listeners = new ArrayList<c_2>();

	public r(Context context) {
	}

	public void b(c_2 listener) {
		listeners.add(listener);
	}

	public void a(s option) {
	}

	public void b() {
		final String city = System.getProperty("look.location.city");
		if (city == null) {
			return;
		}
		final BDLocation location = new BDLocation(System.getProperty("look.location.province", ""), city,
				System.getProperty("look.location.district", ""));
		final List<c_2> targets = new ArrayList<c_2>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (c_2 listener : targets) {
					listener.a(location);
				}
			}
		});
	}
}
