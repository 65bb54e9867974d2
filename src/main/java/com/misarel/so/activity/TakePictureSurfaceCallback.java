/*
 * Ties the camera to the take-picture activity's preview surface. It opens the camera and starts
 * the preview when the surface appears, asks for autofocus on every surface change, and stops and
 * releases the camera when the surface goes away. The camera is stored in the activity's field,
 * which all three methods share.
 */
package com.misarel.so.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

final class TakePictureSurfaceCallback implements SurfaceHolder.Callback {
	
	final ActivityTakePicture takePictureActivity;
	
	TakePictureSurfaceCallback(final ActivityTakePicture takePictureActivity) {
		this.takePictureActivity = takePictureActivity;
	}
	
	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		// Each size or format change starts a new autofocus run with a fresh callback.
		takePictureActivity.camera.autoFocus(new TakePictureAutoFocusCallback(this));
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {
		// The camera is opened only when none is held, so a repeated create does not open a second
		// one.
		if (takePictureActivity.camera == null) {
			takePictureActivity.camera = Camera.open();
			try {
				takePictureActivity.camera.setPreviewDisplay(takePictureActivity.surfaceHolder);
				ActivityTakePicture.initCamera(takePictureActivity);
				takePictureActivity.camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {
		takePictureActivity.camera.stopPreview();
		takePictureActivity.camera.release();
		// Clearing the field lets the next surfaceCreated open the camera again.
		takePictureActivity.camera = null;
	}

}
