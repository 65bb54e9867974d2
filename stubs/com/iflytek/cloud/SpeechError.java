/*
 * Stand-in for the iFlytek speech SDK's error, which is not served: a code and a description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	/** Nothing was heard. */
	public static final int NO_SPEECH = 1;
	/** The SDK was not set up (SpeechUtility.createUtility) before the recognizer was made. */
	public static final int NOT_INITIALIZED = 2;

	public final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}
}
