/*
 * Shows a share action sheet as soon as it is constructed and turns the chosen row into a social
 * post or a clipboard copy. The constructor lists five labels with matching icons in the same
 * order. onItemClick maps positions 0 to 3 to WeChat, WeChat Moments, QQ and QQ Zone, posting
 * through the Umeng service with a ShareResultListener that toasts the outcome and closes the
 * sheet. Position 4 copies the share link instead.
 */
package com.misarel.so.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.misarel.so.R;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.view.ActionSheet;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

final public class SharePresenter implements ActionSheet.ActionSheetListener {
  Context context;
  ActionSheet shareSheet;
  private ComponentStarDetail shareDetail;
  /**
   * Umeng social controller looked up by a fixed descriptor string; every post goes through it.
   */
  public final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

  public SharePresenter(final Context context, final ComponentStarDetail data) {
    this.context = context;
    this.shareDetail = data;

    shareSheet = new ActionSheet(this.context);
    shareSheet.setCancelTitle(context.getResources().getString(R.string.share_cancel));
    shareSheet.setItems(
        new String[] {
            context.getResources().getString(R.string.share_wechat), context.getResources().getString(R.string.share_freiends),
            context.getResources().getString(R.string.share_qq), context.getResources().getString(R.string.share_qqzone),
            context.getResources().getString(R.string.share_copy)
        }, new int[] {
            R.drawable.img_share_wechat, R.drawable.img_share_freiends, R.drawable.img_share_qq, R.drawable.img_share_qqzone,
            R.drawable.img_share_copy
        });
    shareSheet.setCallback(this);
    shareSheet.setCancelableOutside();
    shareSheet.showSheet();

  }

  /**
   * The context must be an Activity, because postShare takes one; a plain Context makes this cast
   * throw ClassCastException.
   */
  private void share(SHARE_MEDIA designatedPlatform) {
    socialService.postShare((Activity) context, designatedPlatform, new ShareResultListener(this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onItemClick(int position) {
    switch (position) {
      case 0:
        share(SHARE_MEDIA.WEIXIN);
        break;
      case 1:
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
      case 2:
        share(SHARE_MEDIA.QQ);
        break;
      case 3:
        share(SHARE_MEDIA.QZONE);
        break;
      case 4:
        // Builds the copied link by appending the detail's share URL to a fixed page prefix.
        String clipText = "http://wap.example/templates/wap/look/look.html?url=" + shareDetail.getShareUrl();
        // Before API 11 only the text-only android.text.ClipboardManager exists; newer levels set
        // a plain-text ClipData instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
          clipboard.setText(clipText);
        } else {
          android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
          android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", clipText);
          clipboard.setPrimaryClip(clip);
        }
        CommonUtils.showToastRes(R.string.share_copy_url);
        break;
      // Position 5 just dismisses the sheet, with no post or copy.
      case 5:
        shareSheet.dismiss();
        break;
    }
  }
}
