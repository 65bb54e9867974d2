/*
 * Runs the match screen. It reads actionType, upLoadFile and cityName from the starting intent,
 * starts the shared location client, and connects the tab strip to a two-page pager. upload()
 * shows the progress overlay and sends uploadFile with the city through a RequestCache request
 * whose callback is MatchProgressCallback. uploadFile is the state the two upload paths share:
 * onCreate takes it from the intent, and a crop result in onActivityResult replaces it before
 * calling upload() again. upload() relies on views found in onCreate, so onCreate must run first.
 */
package com.misarel.so.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.fragment.MatchFragment;
import com.misarel.so.fragment.MatchWaterfallFragment;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.viewpager.FixationViewPager;
import com.misarel.so.viewpager.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Two tabs: position 0 holds MatchWaterfallFragment and position 1 MatchFragment. When started with
 * actionType myMatch and an existing upLoadFile, it opens tab 1 and uploads at once. getPic lets
 * the user shoot again here; the photo is cropped and uploaded the same way.
 */
public class ActivityMatch extends FragmentActivity {
	/**
	 * Stored through setUploadCallback in uploadCallback, which classes in this package can also
	 * read directly.
	 */
	public interface UploadCallback{
		void onUploadComplete();
	}

	private String actionType; // 活动的类型
	private PagerSlidingTabStrip tabStrip;
	private FixationViewPager viewPager;
	private MatchPagerAdapter pagerAdapter;
	UploadCallback uploadCallback;
	/**
	 * Starts from the upLoadFile extra and is replaced by each new crop; upload() always sends the
	 * current value.
	 */
	private File uploadFile;
	private ApiRequest uploadRequest;
	private String imagePath;
	private Bitmap croppedBitmap;
	private String cropTimeStamp;
	private String photoTimeStamp; // 拍照图片文件名中的时间戳
	/**
	 * Same path as in ActivityGetPicture, so crops from either screen overwrite one file.
	 */
	Uri tempImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "搜搭配/temp.jpg")); // /sdcard is the external storage
	private File photoFile;
	private com.baidu.location.LocationClient locationClient;
	/**
	 * Comes from the starting intent and may be null; upload() then sends an empty string.
	 */
	String cityName;
	/**
	 * Found in onCreate and made visible by upload().
	 */
	RelativeLayout progressContent;
	ProgressBar progressBar;

	// Decode a URI into a Bitmap
	private Bitmap decodeUri(Uri selectedImage) {
		// Null when the URI can't be opened or the data isn't a decodable image.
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

	// 启动继承系统的Activity,根据传入的uri参数来获得要截图的图片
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
		// With return-data false, the crop is read from the tempImageUri file, which request 3
		// decodes.
		intent.putExtra("return-data", false);
		new File(tempImageUri.getPath()).getParentFile().mkdirs(); // the crop cannot write into a missing folder
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);
	}

	/**
	 * 设置UploadCallback对象
	 */
	public final void setUploadCallback(UploadCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	/**
	 * 关闭活动
	 */
	public void finishActivity(View v) {
		// The View parameter gives this method the signature a layout onClick handler needs.
		finish();
	}

	/**
	 * 打开相机事件
	 */
	public void getPic(View v) {
		// 用当前时间给取得的图片命名
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, and stamps to the second repeat within one second.
		// Request 2 rebuilds the file path from this field, so it must not change before the
		// camera returns.
		photoTimeStamp = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(date);
		// 检测SD卡是否可用
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String storageDirectory = "";
			storageDirectory = Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/Camera";
			File storageFile = new File(storageDirectory);
			if (!storageFile.exists()) {
				storageFile.mkdirs();
			}
		} // if
		// Launched even when storage isn't mounted; the check above only creates the folder.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						+ "/DCIM/Camera", photoTimeStamp + ".jpg")));
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Unlike ActivityGetPicture, a cancelled result here leaves the activity open, because
		// each case acts only on RESULT_OK.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri imageUri = intent.getData();
				startCrop(imageUri);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// 取得SD卡路径
				photoFile = new File(
						Environment.getExternalStorageDirectory().getPath()
								+ "/DCIM/Camera/" + photoTimeStamp + ".jpg");
				startCrop(Uri.fromFile(photoFile)); // 转换为Uri对象并开启图片裁切功能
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
					// A new stamp names the saved copy in the storage root; the camera file in
					// DCIM/Camera stays where it is.
					cropTimeStamp = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss")
							.format(date2);
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/" + cropTimeStamp + ".jpg";
					photoFile = new File(imagePath);
					FileOutputStream out = null;
					try {
						// A false return for an existing file is ignored; the stream truncates
						// that file.
						photoFile.createNewFile();
						out = new FileOutputStream(photoFile);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// No crop written (bitmap null) or no file made (out null): nothing to write.
						if (bitmap != null && out != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						try {
							if (out != null) {
								out.flush();
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The new crop replaces the file from the intent, the pager moves to the 我的
					// tab, and the upload starts, just as onCreate does for myMatch.
					uploadFile = photoFile;
					viewPager.setCurrentItem(1);
					upload();
				}
			}
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_match);
		actionType = getIntent().getStringExtra("actionType");
		// Null when the extra is absent; the myMatch check below handles that case.
		uploadFile = (File)getIntent().getSerializableExtra("upLoadFile");
		cityName = getIntent().getStringExtra("cityName");
		locationClient = ((LookApplication) getApplication()).locationClient;
		// A new listener is added to the application-wide client on each create.
		locationClient.registerLocationListener(new MatchLocationListener(this));
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Battery_Saving);
		option.d();
		option.c();
		locationClient.setLocOption(option);
		locationClient.start();
		progressContent = (RelativeLayout)findViewById(R.id.upload_progressbar_content);
		progressBar = (ProgressBar)findViewById(R.id.upload_progressbar);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.match_tabs);
		viewPager = (FixationViewPager) findViewById(R.id.match_pager);
		// 设置适配器
		pagerAdapter = new MatchPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Style设置
		tabStrip.setTextSize(ViewUtils.spToPx(18.0F));
		tabStrip.setIndicatorHeight(ViewUtils.dpToPx(3.0F));
		tabStrip.setViewPager(viewPager);
		// 用来从拍照界面跳转页过来时显示我的搭配界面，并且进行上传操作
		if (TextUtils.equals("myMatch", actionType)&& (uploadFile != null) && uploadFile.exists()) {
			viewPager.setCurrentItem(1);
			upload();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The onPause and onResume reports to MobclickAgent are paired with each other.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void upload() {
		// The overlay is shown before the request is built and sent.
		progressContent.setVisibility(View.VISIBLE);
		ApiRequestFactory.getInstance();
		uploadRequest = RequestCache.createRequest(ApiRequestFactory.uploadFileRequest(uploadFile, cityName == null ? "" : cityName), new MatchProgressCallback(this));
		ApiRequestFactory.getInstance();
		ApiRequestFactory.sendSignedPaged(uploadRequest);
	}

	/**
	 * FragmentStatePagerAdapter may drop the fragments of off-screen pages and keep only their
	 * saved state, so getItem builds a new fragment on every call.
	 */
	final class MatchPagerAdapter extends FragmentStatePagerAdapter {

		public MatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			if (position == 0) {
				return new MatchWaterfallFragment();
			} else if (position == 1) {
				return new MatchFragment();
			} else {
				// getCount is 2, so the pager never asks for this position.
				return null;
			}
		}

		@Override
		public final int getCount() {
			return 2;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// Every position other than 0 gets the second title.
			return position == 0 ? "求搭配" : "我的";
		}

	}
}
