/*
 * initCamera is static and works on the activity's camera, which must already be open. It fills
 * cameraParams, which the camera switch and the zoom keys then reuse. A capture runs takePhoto and
 * then PhotoCallback, which keeps the bytes in pictureBundle, saves them through savePicture and
 * restarts the preview. currentFacing and cameraInfo track which camera is open. The switch
 * replaces camera with a newly opened one on the same surface holder.
 */
package com.misarel.so.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.misarel.so.R;
import com.misarel.so.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a live camera preview on a SurfaceView, with surface events going to
 * TakePictureSurfaceCallback. Capture saves a JPEG under Pictures/MyCameraApp. The title button
 * switches between front and back cameras, and the volume keys zoom or shoot.
 */
@SuppressLint("NewApi")
public class ActivityTakePicture extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements View.OnClickListener {
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * Blank until the first camera switch. A blank CameraInfo reports facing 0, which is
	 * CAMERA_FACING_BACK, so the volume keys zoom until then. After a switch it holds the camera
	 * the loop stopped on.
	 */
	private Camera.CameraInfo cameraInfo = new Camera.CameraInfo(); 
	Camera camera;
	/**
	 * Filled by initCamera; the camera switch and the zoom keys reuse this same object.
	 */
	Camera.Parameters cameraParams = null;
	/**
	 * Holds the bytes of the latest capture under the key bytes; each capture makes a new bundle.
	 */
	Bundle pictureBundle = null;
	/** 1：当前使用后置摄像头，0：当前使用前置摄像头 */
	private int currentFacing = 1;
	/**
	 * onKeyDown keeps this within 0..60 and the camera's maximum zoom, one step per key press.
	 */
	int zoomLevel = 1;


	/** 开始拍照 */
	private void takePhoto() {
		try {
			// Only the JPEG callback is given. Any exception, such as a capture already running,
			// ends in the toast.
			camera.takePicture(null, null, new PhotoCallback());
		} catch (Exception e) {
			showToast("相机正在拍照呢 ");
		} // try-catch
	}

	static void setCameraOrientation(Camera.Parameters parameters, Camera camera) {
		// Build.VERSION.SDK is the API level as a string. From level 8 the preview is turned 90
		// degrees through setDisplayOrientation, looked up by reflection. Below that only the
		// picture rotation in the parameters is set, which takes effect once the caller applies
		// them.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			try {
				Method method = camera.getClass().getMethod(
						"setDisplayOrientation", new Class[] { int.class });
				if (method != null) {
					method.invoke(camera, 90);
				}
			} catch (Exception e) {
				Log.e("Came_e", "图像出错");
			}
		} else {
			parameters.setRotation(90);
		}
	}

	/** 存储照片 */
	public static void savePicture(byte[] bytes) throws IOException {
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
		File pictureFile;
		// When the folder can't be made, pictureFile stays null and the stream constructor below
		// throws, which PhotoCallback catches.
		if (!storageDir.exists() && !storageDir.mkdirs()) {
			Log.e("MyCameraApp", "failed to create directory");
			pictureFile = null;
		} else {
			// Names are stamped to the second, so a second capture in the same second overwrites
			// the first.
			String timeStamp=new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			pictureFile = new File(storageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
		}
		FileOutputStream fos = new FileOutputStream(pictureFile);
		// The stream is closed in finally even when the write fails.
		try {
			fos.write(bytes);
		} finally {
			fos.close();
		}
	}

	/** 设置相机参数并开始预览 */
	static void initCamera(ActivityTakePicture activity) {
		activity.cameraParams = activity.camera.getParameters();
		activity.cameraParams.setPictureFormat(ImageFormat.JPEG);
		setCameraOrientation(activity.cameraParams, activity.camera);
		activity.camera.setParameters(activity.cameraParams);
		activity.camera.startPreview();
		activity.camera.cancelAutoFocus();
	}

	private final class PhotoCallback implements Camera.PictureCallback {

		@Override
		public final void onPictureTaken(byte[] bytes, Camera camera) {
			try {
				pictureBundle = new Bundle();        
				pictureBundle.putByteArray("bytes", bytes);
				savePicture(bytes);
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				// The camera stops its preview after taking a picture, so it is restarted here. If
				// saving throws, this line is skipped and the preview stays stopped.
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}         

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode,intent);
		// Request 2 comes from the choose button; the picked URI is only logged.
		if(resultCode==RESULT_OK && requestCode == 2) {
			Uri uri = intent.getData();
			LogUtil.logError(uri.toString());
		} 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.camera_title_close_btn:
		case R.id.camera_foot_history_btn:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.camera_foot_capture_btn:   // 拍照
			takePhoto();
			break;
		case R.id.camera_title_forecamera_btn:  // 切换前后摄像头

			// One full turn about the view's centre over 3000 ms, repeated once, so it plays
			// twice.
			RotateAnimation rotateAnimation = new RotateAnimation(
			0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(3000);
			rotateAnimation.setRepeatCount(1);
			cameraInfo = new Camera.CameraInfo();
			// The loop stops at the first camera facing the other way, releases the current camera
			// and opens that one on the same holder. With no such camera nothing changes, and
			// currentFacing keeps its value.
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (currentFacing == 1) {
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						camera.stopPreview();
						camera.release();
						camera = null;
						camera = Camera.open(i);
						try {
							camera.setPreviewDisplay(surfaceHolder);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						// On API 8 and above this only rotates the preview; cameraParams is not
						// applied to the new camera here.
						setCameraOrientation(cameraParams, camera);
						// Only the switch to the front camera plays the animation.
						surfaceView.setAnimation(rotateAnimation);
						camera.startPreview();
						currentFacing = 0;
						break;
					}
				} else {
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						camera.stopPreview();
						camera.release();
						camera = null;

						camera = Camera.open(i);

						try {
							camera.setPreviewDisplay(surfaceHolder);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						setCameraOrientation(cameraParams, camera);
						camera.startPreview();
						currentFacing = 1;
						break;
					} // if
				} // if-else
			} // for
			break;
			case R.id.camera_foot_choose_btn:
				// 从相册选取图片
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				startActivityForResult(intent, 2);
				break;
			default:break;
		} // switch
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepicture);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.hide();
		surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		surfaceView.setFocusable(true);
		surfaceView.setBackgroundColor(40);
		TakePictureSurfaceCallback callBack = new TakePictureSurfaceCallback(this);
		surfaceHolder.addCallback(callBack);
		findViewById(R.id.camera_foot_capture_btn).setOnClickListener(this);
		findViewById(R.id.camera_foot_choose_btn).setOnClickListener(this);
		findViewById(R.id.camera_title_close_btn).setOnClickListener(this);
		findViewById(R.id.camera_title_forecamera_btn).setOnClickListener(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //音量键：前置摄像头时拍照，否则调节变焦
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // With the front camera either volume key shoots. Otherwise down zooms out to a floor
            // of 0, and up zooms in to a cap of 60 or the camera's maximum zoom, if lower.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                takePhoto();

            } else {
                // Example: zoomLevel starts at 1, one press takes it to 0, and further presses
                // keep it at 0.
                if (zoomLevel <= 0)
                    zoomLevel = 0;
                else
                    zoomLevel--;
                cameraParams.setZoom(zoomLevel);
                camera.setParameters(cameraParams);

            }
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                takePhoto();

            } else {
                // Example: with getMaxZoom 30 the cap is 30, so each press raises zoomLevel by one
                // until it reaches 30; with 99 it stops at 60.
                int maxZoom = Math.min(60, cameraParams.getMaxZoom());
                if(zoomLevel<maxZoom)
                    zoomLevel++;
                else
                    zoomLevel=maxZoom;
                cameraParams.setZoom(zoomLevel);
                camera.setParameters(cameraParams);

            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the volume keys, so the system volume does not change; other
        // keys get the default handling.
        return flag;
    }
}
