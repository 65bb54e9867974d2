package com.misarel.so.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Sets what a later share posts (see SharePresenter): the title as text, and the image, which
 * links to the share url.
 */
public final class ShareHelper {

    public ShareHelper(Activity activity, String shareUrl, String title, String imageUrl) {
        UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMImage image = new UMImage(activity, imageUrl);
        image.setTargetUrl(shareUrl);
        socialService.setShareContent(title);
        socialService.setShareMedia(image);
    }
}
