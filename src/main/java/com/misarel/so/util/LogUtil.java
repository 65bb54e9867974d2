package com.misarel.so.util;

import android.util.Log;

/**
 * 日志. Debug output is on when the "Look" tag is loggable at DEBUG level
 * (adb shell setprop log.tag.Look DEBUG).
 */
public final class LogUtil {

    private static final String TAG = "Look";

    public static boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        logError(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
