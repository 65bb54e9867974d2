/*
 * Swipe-back screen that shows a web page described by an ActionWebView, taken from the saved
 * state or the launch intent. It sets the WebView's cache policy, turns on JavaScript and adds a
 * JS bridge and a chrome client. It then loads the resolved URL, with extra headers if any, and
 * wires the refresh, close, back and forward buttons to their listeners. The action is saved with
 * the instance state so that a recreated screen shows the same page.
 */
package com.misarel.so.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.WebViewHolder;

@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
public class WebViewActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity {

	// Either a WebViewJsClient (when the action allows title changes) or a WebViewJsBridge,
	// exposed to page scripts under the name given to addJavascriptInterface.
	private WebViewHolder jsBridge;

	WebView webView;

	private LinearLayout navigatorBar;
	TextView titleView;

	private ImageView refreshButton;
	private ImageView previousButton;
	private ImageView nextButton;
	private ImageView closeButton;

	private ActionWebView action;
	String currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		enableSwipeBack();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// On a fresh launch, the intent must carry extras with an "action" entry, because
		// getExtras() returns null when there are none.
		if (savedInstanceState != null) {// system restore this activity;
			action = (ActionWebView) savedInstanceState.getSerializable("action");
		}else{
			action = (ActionWebView) getIntent().getExtras().getSerializable("action");
		}

		navigatorBar = (LinearLayout) findViewById(R.id.activity_webview_navgator);
		navigatorBar.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.activity_custom_actionbar_title);
		getSupportActionBar().setTitle(action.getTitle());
		titleView.setText(action.getTitle());
		webView = (WebView) findViewById(R.id.activity_webview_webview);

		// Unless the action allows cached content, the page is loaded from the network rather than
		// from the cache.
		if (action != null && !action.isLoadCache()) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		if(action.isNeedChangeTitle()){
			jsBridge = new WebViewJsClient(this, this, webView);
		}else{
			jsBridge = new WebViewJsBridge(this, this, webView);
		}

		webView.addJavascriptInterface(jsBridge, "ANDROID_WODFAN_INSTANCE");
		webView.setWebChromeClient(new WebViewChromeClient(this));
		// Extra headers are sent only when the action has some and the device runs API 8 (Froyo)
		// or later, where loadUrl with a header map exists. Otherwise the plain loadUrl is used.
		if (action != null && action.getAdditionalHeaders() != null && CommonUtils.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
			webView.loadUrl(ApiRequestFactory.getInstance().resolveUrl(action.getWebUrl()), action.getAdditionalHeaders());
		} else {
			webView.loadUrl(ApiRequestFactory.getInstance().resolveUrl(action.getWebUrl()));
		}

		CommonUtils.showLoadingDialog(this);

		refreshButton = (ImageView) findViewById(R.id.taobao_web_refresh);
		previousButton = (ImageView) findViewById(R.id.taobao_nav_pre);
		// ImageView.setAlpha takes 0 to 255, so 100 dims the button to about 39 percent opacity;
		// the next button gets the same value.
		previousButton.setAlpha(100);
		nextButton = (ImageView) findViewById(R.id.taobao_nav_next);
		nextButton.setAlpha(100);
		closeButton = (ImageView) findViewById(R.id.taobao_nav_close);

		refreshButton.setOnClickListener(new WebViewReloadClickListener(this));
		closeButton.setOnClickListener(new WebViewCloseClickListener(this));
		previousButton.setOnClickListener(new WebViewBackClickListener(this));
		nextButton.setOnClickListener(new WebViewForwardClickListener(this));

	}

	// Back key steps back through the page history when the action asks for it, else closes the page
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (action.isTierBack()) {
				currentUrl = webView.getUrl();

				// A null or empty current URL closes the screen even when the WebView has history
				// to go back to.
				if (currentUrl != null && !currentUrl.equals("") && webView.canGoBack()) {
						webView.goBack();
				} else {
						finish();
						// Called right after finish() so the slide-right animation applies to this
						// exit.
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}

		} else {
			// Keys other than back keep the default handling and its return value.
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back by the restore branch in onCreate; ActionWebView has to be Serializable for
		// this to work.
		outState.putSerializable("action", action);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
