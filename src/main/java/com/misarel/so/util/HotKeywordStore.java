/*
 * Fetches trending search keywords from the server and reads back the saved copy. fetchHotKeywords
 * sends the request, whose HotKeywordCallback saves the result; loadSavedHotKeywords splits that
 * saved string.
 */
package com.misarel.so.util;

import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;

import java.util.Arrays;
import java.util.List;

public final class HotKeywordStore {

    /**
     * The preference file and key are shared with HotKeywordCallback, which writes the value read
     * here.
     */
    public static String prefFileName = "sharedPreHotWordName";

    public static String hotKeywordKey = "hotkeyword";

    public static void fetchHotKeywords() {
        ApiRequest request = RequestCache.createRequest(ApiRequestFactory.getInstance()
                .hotKeywordRequest(), new HotKeywordCallback());
        ApiRequestFactory.getInstance().sendSignedPaged(request);
    }

    /**
     * 读取热词
     */
    public static List<String> loadSavedHotKeywords() {
        List<String> list = null;
        String str = PreferenceUtil.getPreference(prefFileName, hotKeywordKey);
        if (str == null || str.length() == 0) {
            list = null;
        } else {
            // For example, "a,b" gives [a, b]. Arrays.asList returns a fixed-size list, so callers
            // cannot add or remove items. Nothing saved gives null, not an empty list.
            list = Arrays.asList(str.split(","));
            if (list == null || list.size() == 0) {
                list = null;
            }
        }
        return list;
    }
}
