/*
 * Stand-in for the Umeng social SDK's share service, which is not served: no share platform
 * (WeChat, QQ) can be reached here, so a share starts and then ends as not shared: the listener
 * gets onStart() and, posted to the main thread, onComplete with NOT_SHARED (not 200).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	/** The result code of a share that did not reach its platform (200 would be a share). */
	public static final int NOT_SHARED = 503;

	private final SocializeEntity entity = new SocializeEntity();
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public void setShareContent(String text) {
	}

	public void setShareMedia(UMImage image) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void postShare(Activity activity, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, NOT_SHARED, entity);
			}
		});
	}
}
