package com.misarel.so.activity;

import com.baidu.location.BDLocation;

/**
 * Stores the location as one comma-joined string.
 */
final class MatchLocationListener implements com.baidu.location.c_2 {
	
	final ActivityMatch matchActivity;
	
	MatchLocationListener(final ActivityMatch matchActivity) {
		this.matchActivity = matchActivity;
	}
	
	@Override
	public final void a(final BDLocation location) {
		// Each fix overwrites the previous value, formatted as "j,h,i" from the location's fields.
		matchActivity.cityName = new StringBuilder().append(location.j()).append(",")
				.append(location.h()).append(",").append(location.i()).toString();
	}

}
