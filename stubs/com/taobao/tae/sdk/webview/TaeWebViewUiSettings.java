/*
 * Stand-in for the Taobao TAE SDK's item page settings, which are not served; the app uses the
 * defaults.
 */
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
