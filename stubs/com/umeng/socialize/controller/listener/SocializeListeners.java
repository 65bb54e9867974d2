/*
 * Stand-in for the Umeng social SDK's listeners, which are not served: the share result listener.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {

	private SocializeListeners() {
	}

	/** Told when a share starts and when it ends; eCode 200 means it was shared. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
