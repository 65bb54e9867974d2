package com.misarel.so.activity;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misarel.so.util.WebViewHolder;

/**
 * Holds the owning activity; the rest of the WebView setup is done by WebViewHolder. Chosen when
 * the action asks for the page's own title, which replaces the title once a page has loaded.
 */
final class WebViewJsClient extends WebViewHolder {
	
	final WebViewActivity webViewActivity;

	WebViewJsClient(final WebViewActivity webViewActivity, final Context context,
			final WebView webView) {
		super(context, webView);
		this.webViewActivity = webViewActivity;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webViewActivity.titleView.setText(view.getTitle());
			}
		});
	}

}
