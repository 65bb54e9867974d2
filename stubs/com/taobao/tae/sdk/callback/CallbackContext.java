/*
 * Stand-in for the Taobao TAE SDK's activity result relay, which is not served: no Taobao screen
 * is ever opened here, so no result is awaited and each is dropped.
 */
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public final class CallbackContext {

	private CallbackContext() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
