/*
 * Stand-in for the iFlytek speech recognizer, which is not served: keeps the recognition
 * parameters; it is ready (onInit(0)) once SpeechUtility has been set up.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	private final Map<String, String> parameters = new HashMap<String, String>();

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
		parameters.put(key, value);
	}
}
