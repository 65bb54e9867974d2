/*
 * Reports speech engine startup failure: any nonzero init code reaches the helper's callback, if
 * one is set, while success stays silent.
 */
package com.misarel.so.util;

import com.iflytek.cloud.InitListener;

final class InitCallback implements InitListener {
  final SpeechHelper speechHelper;

  InitCallback(SpeechHelper speechHelper) {
    this.speechHelper = speechHelper;
  }

  @Override
  public void onInit(int code) {
    // 0 表示初始化成功
    if (code != 0 && speechHelper.callback != null) {
      speechHelper.callback.onInitFailed();
    }
  }
}
