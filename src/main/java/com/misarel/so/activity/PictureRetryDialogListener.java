/*
 * Handles a picture dialog button through the activity's static openAlbum, passing the activity.
 * The button index is not checked, so any button opens the album.
 */
package com.misarel.so.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then opens the album.
 */
final class PictureRetryDialogListener implements DialogInterface.OnClickListener {
	
	final ActivityGetPicture pictureActivity;
	
	PictureRetryDialogListener(final ActivityGetPicture pictureActivity) {
		this.pictureActivity = pictureActivity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		ActivityGetPicture.openAlbum(pictureActivity);
	}

}
