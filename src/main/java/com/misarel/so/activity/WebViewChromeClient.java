/*
 * Chrome client for the activity's web view that leaves JavaScript alerts to the default handling
 * and dismisses the shared loading dialog once page progress reaches 100.
 */
package com.misarel.so.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.misarel.so.util.CommonUtils;

final class WebViewChromeClient extends WebChromeClient {
	
	final WebViewActivity webViewActivity;

	WebViewChromeClient(final WebViewActivity webViewActivity) {
		super();
		this.webViewActivity = webViewActivity;
	}

	@Override
	public final boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The check is exact equality, so only a report of 100 closes the dialog; lower progress
		// leaves it showing.
		if (newProgress == 100) {
			CommonUtils.dismissLoadingDialog();
		}
	}

}
