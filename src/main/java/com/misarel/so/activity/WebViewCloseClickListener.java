/*
 * Finishes the web view activity on click, closing the screen whatever the web view's back history
 * holds.
 */
package com.misarel.so.activity;

import android.view.View;

final class WebViewCloseClickListener implements View.OnClickListener {
	
	final WebViewActivity webViewActivity;

	WebViewCloseClickListener(final WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		webViewActivity.finish();
	}

}
