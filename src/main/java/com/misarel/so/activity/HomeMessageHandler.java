package com.misarel.so.activity;

import android.os.Handler;
import android.os.Message;

import com.misarel.so.api.model.ResponseHomeData;
import com.misarel.so.util.JsonUtil;

/**
 * Hands cached home data from the loader thread to the thread that created this handler.
 */
final class HomeMessageHandler extends Handler {
	
	final HomeActivity homeActivity;
	
	HomeMessageHandler(final HomeActivity homeActivity) {
		// The no-argument Handler binds to the creating thread's Looper, so applyHomeData runs
		// there.
		super();
		this.homeActivity = homeActivity;
	}

	@Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Must match messageCode in HomeDataLoadThread.
        case 993:
        	final ResponseHomeData homeData = (ResponseHomeData) JsonUtil.fromJson(
        			(String) msg.obj, ResponseHomeData.class);
        	HomeActivity.applyHomeData(homeActivity, homeData);
        	break;
        default:
        	break;
        }
    }
}
