/*
 * Runnable that moves a BannerBaseView's pager on by one page and reposts itself on the view's
 * handler every 4000 ms.
 */
package com.misarel.so.view;

import android.os.Handler;

/**
 * 轮播图自动滚动器
 */
final class BannerAutoScroller implements Runnable {

	final BannerBaseView bannerView;

	BannerAutoScroller(BannerBaseView view) {
		bannerView = view;
	}

	@Override
	public final void run() {
		// Rescheduling stops once the adapter is missing or has no pages.
		if (bannerView.adapter != null && bannerView.adapter.getCount() > 0) {
			// With 3 pages, index 2 wraps to 0; any other index goes up by one.
			if (bannerView.currentIndex == bannerView.adapter.getCount() - 1) {
				bannerView.currentIndex = 0;
			} else {
				bannerView.currentIndex += 1;
			}
			bannerView.viewPager.setCurrentItem(bannerView.currentIndex, true);
			// Removing queued copies first keeps a single pending run.
			bannerView.handler.removeCallbacks(this);
			Handler handler = bannerView.handler;
			bannerView.onAutoScroll();
			handler.postDelayed(this, 4000L);
		}
	}
}
