/*
 * Reads and writes string and int values in private SharedPreferences files through the
 * application context. It also keeps a search history as one string joined by a separator
 * resource. Writes use commit, so they finish on the calling thread.
 */
package com.misarel.so.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misarel.so.LookApplication;
import com.misarel.so.R;

/**
 * SharedPreferences access by file name (MODE_PRIVATE).
 */
public final class PreferenceUtil {

    private static SharedPreferences getPreferences(String file) {
        return LookApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent, so callers can split the value at once.
     */
    public static String getPreference(String file, String key) {
        return getPreferences(file).getString(key, "");
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIntPreference(String file, String key) {
        return getPreferences(file).getInt(key, 0);
    }

    public static boolean putPreference(String file, String key, String value) {
        return getPreferences(file).edit().putString(key, value).commit();
    }

    /**
     * Unlike the other methods, this one uses the caller's context.
     */
    public static void removePreference(Context context, String file, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Puts the word first in common/search_history unless it is already there, and keeps the ten
     * newest entries.
     */
    public static void addSearchHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        String split = LookApplication.getAppContext().getString(R.string.search_history_split);
        String history = getPreference("common", "search_history");
        // An empty history splits into a single empty string. The non-empty word never matches it,
        // and the append loop skips it.
        String[] histories = history.split(split);
        for (String item : histories) {
            if (TextUtils.equals(word, item)) {
                return;
            }
        }
        StringBuilder builder = new StringBuilder(word);
        // The new word plus at most nine old entries makes ten, so with ten stored entries the
        // oldest is dropped. Empty slots still count toward the nine.
        for (int i = 0; i < histories.length && i < 9; i++) {
            if (!TextUtils.isEmpty(histories[i])) {
                builder.append(split).append(histories[i]);
            }
        }
        putPreference("common", "search_history", builder.toString());
    }
}
