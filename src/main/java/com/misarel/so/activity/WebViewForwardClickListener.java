/*
 * Moves the activity's web view forward one page on click; with no forward history, the click does
 * nothing.
 */
package com.misarel.so.activity;

import android.view.View;

final class WebViewForwardClickListener implements View.OnClickListener {
	
	final WebViewActivity webViewActivity;

	WebViewForwardClickListener(final WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (webViewActivity.webView.canGoForward()) {
			webViewActivity.webView.goForward();
		}
	}

}
