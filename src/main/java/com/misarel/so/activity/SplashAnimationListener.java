/*
 * When the splash animation ends, starts the activity's next intent, frees the splash bitmap if
 * there is one, and then finishes the splash screen.
 */
package com.misarel.so.activity;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	
	final SplashActivity splashActivity;
	
	SplashAnimationListener(final SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}
	
	@Override
	public final void onAnimationEnd(final Animation animation) {
		splashActivity.startActivity(splashActivity.nextIntent);
		// releaseSplash is called only when a bitmap existed, right after its pixels are recycled.
		if (splashActivity.splashBitmap != null) {
			splashActivity.splashBitmap.recycle();
			SplashActivity.releaseSplash(splashActivity);
		}
		splashActivity.finish();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

}
