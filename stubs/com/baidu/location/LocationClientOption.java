/*
 * Stand-in for the Baidu location SDK's client options, which are not served:
 * the location mode, and two more settings c() and d() whose meaning the obfuscated calls no longer
 * show; the stand-in's fix does not depend on them.
 */
package com.baidu.location;

public class LocationClientOption {

	/** The location mode. */
	public enum LocationMode {
		Battery_Saving
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void c() {
	}

	public void d() {
	}
}
