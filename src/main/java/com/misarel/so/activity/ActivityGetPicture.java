/*
 * Lets the user take a photo or pick one from the album, crops it to 772 by 1029, saves the crop
 * as a JPEG and hands the file and city name to ActivityMatch with actionType myMatch. onCreate
 * launches the camera at once, then configures and starts the application's location client. Each
 * outside activity returns through onActivityResult by request code. Codes 1 (album) and 2
 * (camera) both lead to the crop, and code 3 carries the finished crop. A cancelled result at any
 * step finishes the activity.
 */
package com.misarel.so.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityGetPicture extends me.imid.swipebacklayout.lib.app.SwipeBackActivity implements View.OnClickListener {
	/**
	 * Points at the camera's output after request 2, then at the saved crop after request 3. The
	 * crop file is what ActivityMatch and upload() receive.
	 */
	private File photoFile;
	private ApiRequest uploadRequest;
	private String imagePath;
	private Bitmap spareBitmap;
	private Bitmap pendingBitmap;
	private Bitmap croppedBitmap;
	private String cropTimeStamp;
	private String photoTimeStamp;   // 拍照图片文件名中的时间戳
	/**
	 * Fixed target the crop activity writes into. Each crop overwrites the same file, and request
	 * 3 reads it back from here rather than from the returned intent.
	 */
	Uri tempImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "搜搭配/temp.jpg")); // /sdcard is the external storage
	private com.baidu.location.LocationClient locationClient;
	/**
	 * Passed to ActivityMatch as it is, and sent by upload() as an empty string when null.
	 */
	String cityName = null;

	// Decode a URI into a Bitmap
	private Bitmap decodeUri(Uri selectedImage) {
		// Yields null when the URI can't be opened, because the IOException is caught, or when the
		// stream isn't a decodable image.
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(selectedImage);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 启动相机 */
	final void launchCamera() {
		//用当前时间给取得的图片命名
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, followed by a stamp to the second, so two shots in one
		// second get the same file name. The stamp must still be set when request 2 returns,
		// because onActivityResult rebuilds the path from it.
		photoTimeStamp = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
		// 检测SD卡是否可用
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
		.getExternalStorageState())) {
			String storageDirectory = "";
			storageDirectory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
			File storageFile = new File(storageDirectory);
			if (!storageFile.exists()) {
				storageFile.mkdirs();
			}
		} // if
			// The mount check only creates the folder; the camera is launched either way.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/DCIM/Camera",photoTimeStamp + ".jpg")));
			// Request code 2 routes the result to the camera branch of onActivityResult.
			startActivityForResult(intent, 2);
	}

	/** 释放位图，引用，节省大量内存 */ 
	private static void recycleBitmap(Bitmap bitmap) { 
		// A null bitmap is skipped; after recycle, gc asks the VM to reclaim the freed memory.
		if ((bitmap != null)  ) {
			bitmap.recycle(); 
			System.gc(); 
		} 
	} 

	/** 打开相册选取图片 */
	static void openAlbum(ActivityGetPicture activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1);
	}

	//启动继承系统的Activity,根据传入的uri参数来获得要截图的图片
	private void startCrop(Uri uri) { 
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true"); 
// aspectX aspectY 是宽高的比例 
		intent.putExtra("aspectX", 772); 
		intent.putExtra("aspectY", 1029); 
// outputX outputY 是裁剪图片宽高 
		intent.putExtra("outputX", 772); 
		intent.putExtra("outputY", 1029); 
		// With return-data false, the result is expected in the EXTRA_OUTPUT file, which is why
		// request 3 decodes tempImageUri.
		intent.putExtra("return-data", false); 
		new File(tempImageUri.getPath()).getParentFile().mkdirs(); // the crop cannot write into a missing folder
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri); 
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
		intent.putExtra("noFaceDetection", true); // no face detection 
		startActivityForResult(intent, 3); 
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode,intent);
		// A cancel from any step finishes the activity. The switch still runs, but each case acts
		// only on RESULT_OK.
		if(resultCode==RESULT_CANCELED) {
			finish();
		}
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {  
				Uri imageUri = intent.getData(); 
				startCrop(imageUri); 
			} 
			break;
		case 2:
			if (resultCode == RESULT_OK) {
//取得SD卡路径 
				photoFile = new File(Environment.getExternalStorageDirectory().getPath() + 
				"/DCIM/Camera/"+photoTimeStamp+".jpg");
				startCrop(Uri.fromFile(photoFile));   // 转换为Uri对象并开启图片裁切功能
			} // if
			break;
		case 3: 
			if (resultCode == RESULT_OK && tempImageUri != null) { 
				Uri tempCropImageUri = tempImageUri; 
				Bitmap bitmap = null; 
				if (tempCropImageUri != null) { 
					croppedBitmap = decodeUri(tempCropImageUri); 
					new BitmapDrawable(croppedBitmap); 
					bitmap = croppedBitmap; 

					Date date2 = new Date(System.currentTimeMillis());
					// A fresh stamp names the saved copy, which is placed in the storage root
					// rather than DCIM/Camera.
					cropTimeStamp = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date2);
					imagePath=  
					Environment.getExternalStorageDirectory().getPath() + "/" +cropTimeStamp+".jpg"; 
					photoFile = new File(imagePath);
					FileOutputStream out = null;
					try {
						// A false return for an existing file is ignored; the stream then
						// truncates that file.
						photoFile.createNewFile();
						out = new FileOutputStream(photoFile);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// No crop written (bitmap null) or no file made (out null): nothing to write.
						if (bitmap != null && out != null) bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
						try {
							if (out != null) {
								out.flush();
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// ActivityMatch switches to its second tab and uploads only when actionType is
					// myMatch and this file exists.
					Intent intent2 = new Intent(ActivityGetPicture.this, ActivityMatch.class);
				Bundle bundle = new Bundle();
				bundle.putString("actionType", "myMatch");
				bundle.putSerializable("upLoadFile", photoFile);
				bundle.putString("cityName", cityName);
				intent2.putExtras(bundle);
				startActivity(intent2);
				// Finishing removes this screen, so Back from ActivityMatch skips it.
				finish();
				} 
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.activity_get_picture:
			new AlertDialog.Builder(this).setTitle("请选择...").
			setNegativeButton("相册", new PictureRetryDialogListener(this)).
			setPositiveButton("拍照", new PictureCancelDialogListener(this)).show();
			break;
		default:break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpicture);
		launchCamera();
		// The client belongs to the application, and a new listener is registered on it each time
		// this activity is created.
		locationClient = ((LookApplication)getApplication()).locationClient;
		locationClient.registerLocationListener(new PictureLocationListener(this));
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Battery_Saving);
		option.d();
		option.c();
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放位图，节约空间
		recycleBitmap(pendingBitmap);
		recycleBitmap(spareBitmap);
	}

	public void upload() {
		//上传文件
		ApiRequestFactory.getInstance();
		// A null city is sent as an empty string. The request is wrapped by RequestCache with
		// PictureUploadNoopCallback and then sent through sendSignedPaged.
		uploadRequest = RequestCache.createRequest(ApiRequestFactory.uploadFileRequest(photoFile, cityName == null ? "" : cityName),new PictureUploadNoopCallback(this));
		ApiRequestFactory.getInstance();
		ApiRequestFactory.sendSignedPaged(uploadRequest);
	}
}
