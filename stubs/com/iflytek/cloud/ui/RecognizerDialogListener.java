/*
 * Stand-in for the iFlytek recognizer dialog's listener, which is not served: gets the results
 * (isLast on the final one) or an error.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);
}
