/*
 * Reloads the activity's web view on click, without checking first whether a page has loaded.
 */
package com.misarel.so.activity;

import android.view.View;

final class WebViewReloadClickListener implements View.OnClickListener {
	
	final WebViewActivity webViewActivity;

	WebViewReloadClickListener(final WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		webViewActivity.webView.reload();
	}

}
