/*
 * Click listener that calls scrollToTop on the XScrollView it was built with, whichever view was
 * clicked.
 */
package com.misarel.so.view;

import android.view.View;

final class ScrollToTopOnClick implements View.OnClickListener {

	final XScrollView scrollView;

	ScrollToTopOnClick(XScrollView view) {
		scrollView = view;
	}

	@Override
	public final void onClick(View v) {
		scrollView.scrollToTop();
	}
}
