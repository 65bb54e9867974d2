/*
 * Ties a CircularProgressLayout's visibility to an image load. It becomes visible when loading
 * starts. It is set to GONE, taking no space, once the load completes, fails or is cancelled, so
 * every outcome of a started load hides it again.
 */
package com.misarel.so.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 显示进度布局可见性监听器
 */
final class LayoutVisibilityLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final CircularProgressLayout progressLayout;

	LayoutVisibilityLoadListener(CircularProgressLayout layout) {
		progressLayout = layout;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressLayout.setVisibility(View.VISIBLE);
	}
}
