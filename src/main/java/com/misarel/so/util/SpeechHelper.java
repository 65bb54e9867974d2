/*
 * Wraps the iFlytek recognizer and its dialog for Mandarin dictation. create registers the app id
 * and builds both objects with an InitCallback. start sets the parameters and shows the dialog,
 * whose RecognizerCallback fills the shared results map and calls the SpeechCallback given to
 * setCallback. Call setCallback before start, or init failures, errors and results are not
 * reported.
 */
package com.misarel.so.util;

import android.content.Context;

import com.misarel.so.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class SpeechHelper {
  /**
   * Replaced on every create call; setCallback returns this field, which is the newest helper
   * created.
   */
  private static SpeechHelper instance = null;
  SpeechCallback callback;
  /**
   * LinkedHashMap keeps segments in arrival order, so the joined text reads in sequence.
   */
  HashMap<String, String> results = new LinkedHashMap<String, String>(); // 保存语音识别结果。
  RecognizerDialog dialog;
  private Context context;
  private SpeechRecognizer recognizer;
  private InitListener initListener = new InitCallback(this);
  private RecognizerDialogListener recognizerListener = new RecognizerCallback(this);

  public static SpeechHelper create(Context context) {
    instance = new SpeechHelper(context);
    return instance;
  }

  private SpeechHelper(Context context) {
    this.context = context;

    SpeechUtility.createUtility(context, "appid=" + context.getResources().getString(R.string.iflytek_cloud_appid));

    // Both objects share one InitCallback, so a failure from either reaches onInitFailed.
    recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    dialog = new RecognizerDialog(context, initListener);

  }

  public final SpeechHelper setCallback(SpeechCallback callback) {
    this.callback = callback;
    return instance;
  }

  public final void start() {
    // 设置参数
    // 应用领域
    recognizer.setParameter("domain", "iat");
    // 语言
    recognizer.setParameter("language", "zh_cn");
    // 地方语言
    recognizer.setParameter("accent", "mandarin");

    // 设置听写结果是否结果动态修正
    recognizer.setParameter("asr_ptt", "0");

    // 设置听写Dialog的监听
    dialog.setListener(recognizerListener);

    // 开始听写
    dialog.show();
  }

  /**
   * 语音转换的回调
   */
  public interface SpeechCallback {
    public void onInitFailed();

    public void onError();

    /**
     * 语音转换的回调
     *
     * @param result
     *          语音转为文字的结果
     */
    public void onResult(String result);

  }

}
