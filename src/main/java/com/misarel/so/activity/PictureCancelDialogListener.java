/*
 * Handles a dialog button by dismissing the dialog and then launching the camera from the picture
 * activity; the button index is not checked.
 */
package com.misarel.so.activity;

import android.content.DialogInterface;

final class PictureCancelDialogListener implements DialogInterface.OnClickListener {
	
	final ActivityGetPicture pictureActivity;
	
	PictureCancelDialogListener(final ActivityGetPicture pictureActivity) {
		this.pictureActivity = pictureActivity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		pictureActivity.launchCamera();
	}

}
