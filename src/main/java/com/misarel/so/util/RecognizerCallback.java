/*
 * Handles recognizer dialog events for SpeechHelper by dismissing the dialog on error or result
 * and forwarding to the helper's callback. Each result is stored in the helper's ordered map under
 * its sn. The text handed on is every stored segment joined in insertion order.
 */
package com.misarel.so.util;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.json.JSONException;
import org.json.JSONObject;

final class RecognizerCallback implements RecognizerDialogListener {
  final SpeechHelper helper;

  RecognizerCallback(SpeechHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onError(SpeechError error) {
    if (helper.dialog != null && helper.dialog.isShowing()) {
      helper.dialog.dismiss();
    }

    if (helper.callback != null) {
      helper.callback.onError();
    }
  }

  @Override
  public void onResult(RecognizerResult results, boolean isLast) {

    if (helper.dialog != null && helper.dialog.isShowing()) {
      helper.dialog.dismiss();
    }

    String text = SegmentJsonParser.joinSegmentWords(results.getResultString());

    // 解析语音结果的sn
    String sn = null;
    try {
      JSONObject resultJson = new JSONObject(results.getResultString());
      sn = resultJson.optString("sn");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // If parsing failed, sn is null, which the map accepts as a key. A repeated sn replaces its
    // earlier text but keeps its place in the join order.
    helper.results.put(sn, text);

    StringBuffer resultBuffer = new StringBuffer();
    for (String key : helper.results.keySet()) {
      resultBuffer.append(helper.results.get(key));
    }

    if (helper.callback != null) {
      helper.callback.onResult(resultBuffer.toString());
    }
  }

}
