package com.misarel.so.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then starts a new capture attempt.
 */
final class PictureRetryDialogListener implements DialogInterface.OnClickListener {
	
	final ActivityGetPicture pictureActivity;
	
	PictureRetryDialogListener(final ActivityGetPicture pictureActivity) {
		this.pictureActivity = pictureActivity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		ActivityGetPicture.retryCapture(pictureActivity);
	}

}
