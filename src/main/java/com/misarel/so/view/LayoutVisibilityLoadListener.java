package com.misarel.so.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 显示进度布局可见性监听器
 */
final class LayoutVisibilityLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final CircularProgressLayout progressLayout;

	LayoutVisibilityLoadListener(CircularProgressLayout circularprogresslayout) {
		progressLayout = circularprogresslayout;
	}

	@Override
	public final void onLoadingCancelled(String s, View view) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingStarted(String s, View view) {
		progressLayout.setVisibility(View.VISIBLE);
	}
}
