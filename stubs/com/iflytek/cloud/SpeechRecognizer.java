/*
 * Stand-in for the iFlytek speech recognizer, which is not served: it takes the recognition
 * parameters (the stand-in's dialog does not depend on them); it is ready (onInit(0)) once SpeechUtility has been set up.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(SpeechUtility.getUtility() != null ? 0 : SpeechError.NOT_INITIALIZED);
		}
		return recognizer;
	}

	public void setParameter(String key, String value) {
	}
}
