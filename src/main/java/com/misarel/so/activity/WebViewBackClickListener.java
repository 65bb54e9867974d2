/*
 * On click, records the web view's current URL in the activity and then goes back one page. With a
 * null or empty URL, or with no back history, nothing more happens.
 */
package com.misarel.so.activity;

import android.view.View;

final class WebViewBackClickListener implements View.OnClickListener {
	
	final WebViewActivity webViewActivity;

	WebViewBackClickListener(final WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		// currentUrl is overwritten even when the click then returns early.
		webViewActivity.currentUrl = webViewActivity.webView.getUrl();
		if (webViewActivity.currentUrl == null || webViewActivity.currentUrl.equals("")) {
			return;
		}
		if (webViewActivity.webView.canGoBack()) {
			webViewActivity.webView.goBack();
		}
	}

}
