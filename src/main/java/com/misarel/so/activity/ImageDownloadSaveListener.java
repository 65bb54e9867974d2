package com.misarel.so.activity;

import android.graphics.Bitmap;

import com.misarel.so.util.FileUtils;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.PreferenceUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;

 final class ImageDownloadSaveListener implements com.e.a.b.f.a_2 {

	 final SplashActivity activity ;
	 private final  String cacheDir;

	 ImageDownloadSaveListener(SplashActivity splashActivity,String cachedir){
		 this.activity = splashActivity;
		 this.cacheDir = cachedir;
	 }

    @Override
    public final void a()
    {
    }

    @Override
    public final void a(String imageUri, Bitmap bitmap)
    {
      String str = FileUtils.buildImagePath(cacheDir, imageUri);

      OutputStream outputStream =null;
	try {
		outputStream = new FileOutputStream(str);
		bitmap.compress(ImageUtil.getCompressFormat(imageUri), 100, outputStream);
	      outputStream.close();
	} catch (Exception e) {
	}

      PreferenceUtil.putPreference("SplashActivity", cacheDir, imageUri);
    }

    @Override
    public final void b()
    {
    }

    @Override
    public final void c()
    {
    }
  }
