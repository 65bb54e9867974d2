/*
 * Stand-in for the iFlytek speech SDK's set-up, which is not served: records that the SDK was set
 * up (with the app's "appid=..."), which recognizers need before they start.
 */
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {

	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}
}
