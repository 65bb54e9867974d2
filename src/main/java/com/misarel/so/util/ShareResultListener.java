/*
 * Turns a Umeng share result into a short toast that names the platform and adds a success or
 * failure text, then closes the presenter's share sheet. It reads the presenter's context and
 * sheet fields directly.
 */
package com.misarel.so.util;

import android.widget.Toast;

import com.misarel.so.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultListener implements SocializeListeners.SnsPostListener {
  final SharePresenter presenter;

  ShareResultListener(SharePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

    String showText = platform.toString();
    // Code 200 counts as success; every other code shows the failure text.
    if (eCode == 200) {
      showText += presenter.context.getResources().getString(R.string.share_success);
    } else {
      showText += presenter.context.getResources().getString(R.string.share_fail);
    }
    Toast.makeText(presenter.context, showText, Toast.LENGTH_SHORT).show();

    presenter.shareSheet.dismiss();
  }
}
