/*
 * Stand-in for the Baidu location SDK's location listener (obfuscated name), which is not served:
 * a(location) receives each fix.
 */
package com.baidu.location;

public interface c_2 {
	void a(BDLocation location);
}
