/*
 * Stand-in for the Umeng push SDK, which is not served: there is no push service here, so
 * enabling push and reporting the app start do nothing; the registration id is a random one made
 * once per run, as a push service would hand the device one.
 */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();
	private final String registrationId = java.util.UUID.randomUUID().toString().replace("-", "");

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}

	public void onAppStart() {
	}

	public String getRegistrationId() {
		return registrationId;
	}
}
