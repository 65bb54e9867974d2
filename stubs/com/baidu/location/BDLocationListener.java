/*
 * Stand-in for the Baidu location SDK's location listener, which is not served:
 * onReceiveLocation(location) receives each fix.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
