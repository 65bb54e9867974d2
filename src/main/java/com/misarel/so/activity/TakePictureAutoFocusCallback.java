/*
 * Handles the end of an autofocus run started by the surface callback: a failed focus is ignored,
 * and a successful one re-initialises the camera through the activity and then cancels autofocus.
 */
package com.misarel.so.activity;

import android.hardware.Camera;

final class TakePictureAutoFocusCallback implements Camera.AutoFocusCallback {
	
	final TakePictureSurfaceCallback surfaceCallback;
	
	TakePictureAutoFocusCallback(final TakePictureSurfaceCallback surfaceCallback) {
		this.surfaceCallback = surfaceCallback;
	}

	@Override
	public final void onAutoFocus(final boolean success, final Camera camera) {
		if (!success) {
			return;
		}
		ActivityTakePicture.initCamera(surfaceCallback.takePictureActivity);
		camera.cancelAutoFocus();
	}

}
