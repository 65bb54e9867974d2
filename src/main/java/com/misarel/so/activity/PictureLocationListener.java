/*
 * Receives Baidu location fixes for the picture screen and stores each one in the activity's
 * cityName. A null province, city or district is appended as the text null.
 */
package com.misarel.so.activity;

import com.baidu.location.BDLocation;

final class PictureLocationListener implements com.baidu.location.BDLocationListener {
	
	final ActivityGetPicture pictureActivity;
	
	PictureLocationListener(final ActivityGetPicture pictureActivity) {
		this.pictureActivity = pictureActivity;
	}
	
	@Override
	public final void onReceiveLocation(final BDLocation location) {
		// Each fix overwrites the previous value, formatted as "province,city,district".
		pictureActivity.cityName = new StringBuilder().append(location.getProvince()).append(",")
				.append(location.getCity()).append(",").append(location.getDistrict()).toString();
	}

}
