/*
 * Runnable that scrolls the given XScrollView all the way down with fullScroll(View.FOCUS_DOWN).
 */
package com.misarel.so.view;

import android.view.View;

final class ScrollDownRunnable implements Runnable {

	final XScrollView scrollView;

	ScrollDownRunnable(XScrollView view) {
		scrollView = view;
	}

	@Override
	public final void run() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
