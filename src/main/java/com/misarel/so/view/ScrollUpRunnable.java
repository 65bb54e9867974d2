/*
 * Runnable that scrolls the given XScrollView all the way up with fullScroll(View.FOCUS_UP).
 */
package com.misarel.so.view;

import android.view.View;

final class ScrollUpRunnable implements Runnable {

	final XScrollView scrollView;

	ScrollUpRunnable(XScrollView view) {
		scrollView = view;
	}

	@Override
	public final void run() {
		scrollView.fullScroll(View.FOCUS_UP);
	}
}
