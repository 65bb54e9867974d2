/*
 * Uses request code 10 for the gallery pick, 11 for the camera and 12 for the crop. A gallery
 * result is cropped directly. A camera photo is first written into a new MediaStore image row,
 * whose file path is looked up and then cropped. The crop step returns a bitmap in its extras,
 * which is saved to a timestamped file. Back, cancel, taps on the dialog layout and unconsumed
 * touches all leave through finishActivity, and Umeng analytics is paused and resumed with the
 * activity.
 */
package com.misarel.so.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.misarel.so.R;
import com.misarel.so.api.model.PickerAlbum;
import com.misarel.so.api.model.PickerImage;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dialog-styled chooser: take a photo or pick one from the gallery, crop it to a square, then save
 * the crop as a JPEG in the external storage root and hand its file back as the result's data.
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	/**
	 * File name built from the pattern 'IMG'_yyyyMMddHHmmss, so "IMG_" followed by fourteen digits
	 * running from year to seconds.
	 */
	private String imageStamp;

	/**
	 * Empty MediaStore image row created before the camera starts; the camera writes into it and
	 * code 11 reads it back.
	 */
	private Uri cameraUri;

	private String imagePath;

	private Button takePhotoButton, pickPhotoButton, cancelButton;

	private LinearLayout dialogLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// The camera needs external storage; without it only a toast is shown and nothing is
			// launched.
			if (FileUtils.isExternalStorageMounted()) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues();
				cameraUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, 11);
			} else {
				CommonUtils.showToastRes(R.string.toast_no_sdcard);
			}
			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 10);
			break;
		// The dialog layout, the cancel button and any other id all close the chooser.
		case R.id.dialog_layout:
			finishActivity();
			break;

		case R.id.btn_cancel:
			finishActivity();
			break;
		default:
			finishActivity();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			// 处理相册返回.
			if (resultCode == RESULT_OK && data != null) {
				Uri checkUri = data.getData();
				startCrop(checkUri);
			}
		} else if (requestCode == 11) {
			// 系统相机拍照返回.
			if (resultCode == RESULT_OK && cameraUri != null) {
				// Reads only the first row of the camera entry, using PickerAlbum's projection, to
				// get the photo's file path.
				Cursor cursor = android.provider.MediaStore.Images.Media.query(getContentResolver(), cameraUri,
						PickerAlbum.getProjection());
				List<PickerImage> images = new ArrayList<PickerImage>();
				if (cursor.moveToNext()) {
					images.add(PickerImage.getPickerImage(cursor));
				}
				Uri uri = Uri.fromFile(new File(images.get(0).getPath()));
				startCrop(uri);
			}
		} else if (requestCode == 12) {
			// 处理裁剪返回.
			if (data != null) {
				// The crop step returns the cropped bitmap in the "data" extra, and that bitmap is
				// what gets saved.
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
					imageStamp = simpleDateFormat.format(date);
					imagePath = Environment.getExternalStorageDirectory().getPath() + "/" + imageStamp +".jpg";
					File file = new File(imagePath);
					FileOutputStream outStream = null;
					try {
						file.createNewFile();
						 outStream = new FileOutputStream(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If creating or opening the file failed, the method returns with no result
					// set and the chooser stays open.
					if (outStream == null) return;
					// Quality 100 keeps full JPEG quality for the 500x500 crop.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					try {
						outStream.flush();
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The saved crop goes back to the caller as the result's data.
					setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
					finishActivity();
				}
			}
		}
	}

	/**
	 * Asks the system crop action for a 1:1 crop scaled to 500x500, with the source Uri also given
	 * as EXTRA_OUTPUT; its result comes back under code 12.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 12);
	}
	
	/**
	 * Every exit path goes through this, so the chooser always closes with the same transition
	 * animation.
	 */
	public void finishActivity(){
		finish();
		overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refreshes Umeng's online parameters each time the chooser opens.
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_selectpic);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(this);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*
	 * 当用户点击dialog之外的区域的时候关闭此dialog
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		finishActivity();
		return super.onTouchEvent(evt);
	}
}
