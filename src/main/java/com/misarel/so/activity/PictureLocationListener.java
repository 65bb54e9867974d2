package com.misarel.so.activity;

import com.baidu.location.BDLocation;

/**
 * Stores the location as one comma-joined string.
 */
final class PictureLocationListener implements com.baidu.location.c_2 {
	
	final ActivityGetPicture pictureActivity;
	
	PictureLocationListener(final ActivityGetPicture pictureActivity) {
		this.pictureActivity = pictureActivity;
	}
	
	@Override
	public final void a(final BDLocation location) {
		// Each fix overwrites the previous value, formatted as "j,h,i" from the location's fields.
		pictureActivity.cityName = new StringBuilder().append(location.j()).append(",")
				.append(location.h()).append(",").append(location.i()).toString();
	}

}
