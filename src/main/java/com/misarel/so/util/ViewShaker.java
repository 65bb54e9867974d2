/*
 * Shakes a view horizontally for one second, and does nothing below API 11 or for a null view.
 */
package com.misarel.so.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public final class ViewShaker {
  /**
   * 摇一摇
   */
  @SuppressLint("NewApi")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void shake(View view) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      return;
    if (view == null)
      return;
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator translationX =
        ObjectAnimator
            .ofFloat(view, "translationX", 0f, 15f, -15f, 15f, -15f, 10f, -10f, 5f, -5f, 0f);
    animatorSet.playTogether(translationX);
    animatorSet.setDuration(1000);
    animatorSet.start();
  }

}
