/*
 * Stand-in for the Umeng social SDK's share image, which is not served: an image to share and the
 * link a share of it opens; no share reaches a platform here, so it keeps neither.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String imageUrl) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
