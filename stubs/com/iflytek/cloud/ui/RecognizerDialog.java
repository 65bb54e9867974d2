/*
 * Stand-in for the iFlytek recognizer dialog, which is not served: while shown it "listens", and
 * what the microphone hears is the system property look.speech.text. That text comes back to the
 * listener as one final result ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}); with nothing to
 * hear it reports SpeechError.NO_SPEECH.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

	public static final String SPEECH_TEXT_PROPERTY = "look.speech.text";

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		if (initListener != null) {
			initListener.onInit(SpeechUtility.getUtility() != null ? 0 : SpeechError.NOT_INITIALIZED);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final RecognizerDialogListener target = listener;
		final String heard = System.getProperty(SPEECH_TEXT_PROPERTY, "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (heard.length() == 0) {
					target.onError(new SpeechError(SpeechError.NO_SPEECH, "nothing was heard"));
					return;
				}
				try {
					JSONObject word = new JSONObject().put("w", heard);
					JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
					JSONObject result = new JSONObject().put("sn", 1).put("ls", true)
							.put("ws", new JSONArray().put(segment));
					target.onResult(new RecognizerResult(result.toString()), true);
				} catch (JSONException e) {
					target.onError(new SpeechError(SpeechError.NO_SPEECH, e.getMessage()));
				}
			}
		});
	}
}
