package com.misarel.so.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the objects a WebView page talks to. It sets the WebView up so that the links the page
 * opens load in the same WebView.
 */
public class WebViewHolder {

    public WebViewHolder(Context context, WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }
}
