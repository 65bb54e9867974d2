package com.misarel.so.activity;

import android.os.Message;

import com.misarel.so.util.FileUtils;

import java.io.File;

/**
 * Reads the cached home data file off the creating thread and posts its contents back.
 */
final class HomeDataLoadThread extends Thread {
	
	final HomeActivity homeActivity;
	private final int messageCode;
	
	HomeDataLoadThread(final HomeActivity homeActivity) {
		super();
		this.homeActivity = homeActivity;
		// Used both as the cache file name and as the message code that HomeMessageHandler checks.
		this.messageCode = 993;
	}
	
	@Override
	public final void run() {
        final File cacheFile = new File(homeActivity.getFilesDir(), new StringBuilder().append(messageCode).toString());
		final String content = FileUtils.readFileToString(cacheFile);
		// The message is taken from the shared pool instead of being allocated.
		final Message msg = Message.obtain();
		msg.obj = content;
		msg.what = messageCode;
		homeActivity.messageHandler.sendMessage(msg);
    }

}
