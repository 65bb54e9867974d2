/*
 * Passes the context and web view to WebViewHolder and keeps a reference to the owning web view
 * activity.
 */
package com.misarel.so.activity;

import android.content.Context;
import android.webkit.WebView;

import com.misarel.so.util.WebViewHolder;

final class WebViewJsBridge extends WebViewHolder {
	
	final WebViewActivity webViewActivity;

	WebViewJsBridge(final WebViewActivity webViewActivity, final Context context,
			final WebView webView) {
		super(context, webView);
		this.webViewActivity = webViewActivity;
	}

}
