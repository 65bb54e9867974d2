/*
 * Stand-in for the Umeng social SDK's share image, which is not served: the image's URL and the
 * link a share of it opens.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final String imageUrl;
	public String targetUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
