/*
 * Keeps a list of live activities, each named by its simple class name plus its hex hash code. An
 * activity is added on resume if it is absent and removed on destroy, and the list is logged each
 * time through LogUtil. The single shared instance is created on the first getInstance call, and
 * the context argument is not used.
 */
package com.misarel.so.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Debug aid: keeps the activities that are alive and logs them as they resume and are destroyed.
 */
public final class ActivityTracker {

    private static ActivityTracker instance;

    private final ArrayList<String> activities = new ArrayList<String>();

    public static ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getSimpleName() + "@" + Integer.toHexString(activity.hashCode());
        // An activity resumes many times but is listed only once.
        if (!activities.contains(name)) {
            activities.add(name);
        }
        LogUtil.logDebug("ActivityTracker", "resumed " + name + ", alive: " + activities);
    }

    public void onActivityDestroyed(Activity activity) {
        String name = activity.getClass().getSimpleName() + "@" + Integer.toHexString(activity.hashCode());
        activities.remove(name);
        LogUtil.logDebug("ActivityTracker", "destroyed " + name + ", alive: " + activities);
    }
}
