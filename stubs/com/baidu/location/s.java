/*
 * Stand-in for the Baidu location SDK's client options (obfuscated name), which are not served:
 * the location mode, and two more settings c() and d() whose meaning the obfuscated calls no longer
 * show; the stand-in's fix does not depend on them.
 */
package com.baidu.location;

public class s {

	/** The location mode. */
	public enum a_2 {
		Battery_Saving
	}

	public void a(a_2 mode) {
	}

	public void c() {
	}

	public void d() {
	}
}
