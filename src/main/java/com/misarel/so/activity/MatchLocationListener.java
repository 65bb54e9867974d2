/*
 * Receives location fixes from the Baidu location service and stores them in the match activity's
 * cityName. If province, city or district is null, StringBuilder appends it as the text null.
 */
package com.misarel.so.activity;

import com.baidu.location.BDLocation;

final class MatchLocationListener implements com.baidu.location.BDLocationListener {
	
	final ActivityMatch matchActivity;
	
	MatchLocationListener(final ActivityMatch matchActivity) {
		this.matchActivity = matchActivity;
	}
	
	@Override
	public final void onReceiveLocation(final BDLocation location) {
		// Each fix overwrites the previous value, formatted as "province,city,district".
		matchActivity.cityName = new StringBuilder().append(location.getProvince()).append(",")
				.append(location.getCity()).append(",").append(location.getDistrict()).toString();
	}

}
