/*
 * Stand-in for the iFlytek speech SDK's set-up, which is not served: records that the SDK was set
 * up with the app's parameters ("appid=..."), which recognizers need before they start.
 */
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {

	private static SpeechUtility utility;

	final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}
}
