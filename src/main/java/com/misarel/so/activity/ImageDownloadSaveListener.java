/*
 * Image-load listener for the splash screen. When a load completes, it writes the bitmap as a file
 * into the given cache directory. It then stores the image URI in preferences, using the cache
 * directory string as the key. Start, failure and cancel events are ignored.
 */
package com.misarel.so.activity;

import android.graphics.Bitmap;

import com.misarel.so.util.FileUtils;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.PreferenceUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;

 final class ImageDownloadSaveListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	 final SplashActivity activity ;
	 private final  String cacheDir;

	 ImageDownloadSaveListener(SplashActivity splashActivity,String cachedir){
		 this.activity = splashActivity;
		 this.cacheDir = cachedir;
	 }

    @Override
    public final void onLoadingCancelled(String imageUri, android.view.View view)
    {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap)
    {
      String imagePath = FileUtils.buildImagePath(cacheDir, imageUri);

      OutputStream outputStream =null;
	try {
		outputStream = new FileOutputStream(imagePath);
		// Quality 100 is the least lossy setting; ImageUtil picks the compress format from the
		// image URI.
		bitmap.compress(ImageUtil.getCompressFormat(imageUri), 100, outputStream);
	      outputStream.close();
	} catch (Exception e) {
	}

      // Runs after the write attempt whichever way it ended, keyed by the cache directory string.
      PreferenceUtil.putPreference("SplashActivity", cacheDir, imageUri);
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view)
    {
    }
  }
