package com.misarel.so.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 显示进度布局可见性监听器
 */
final class LayoutVisibilityLoadListener implements com.e.a.b.f.a_2 {

	final CircularProgressLayout progressLayout;

	LayoutVisibilityLoadListener(CircularProgressLayout circularprogresslayout) {
		progressLayout = circularprogresslayout;
	}

	@Override
	public final void a() {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void a(String s, Bitmap bitmap) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void b() {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public final void c() {
		progressLayout.setVisibility(View.VISIBLE);
	}
}
