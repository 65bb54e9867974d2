/*
 * Closes the photo view screen on click by finishing the activity; a null activity makes the click
 * do nothing.
 */
package com.misarel.so.activity;

import android.view.View;

final class PhotoViewCloseClickListener implements View.OnClickListener {
	
	final PhotoViewActivity photoViewActivity;
	
	PhotoViewCloseClickListener(final PhotoViewActivity photoViewActivity) {
		this.photoViewActivity = photoViewActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (photoViewActivity != null) {
			photoViewActivity.finish();
		}
	}

}
