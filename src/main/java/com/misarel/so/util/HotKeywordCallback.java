/*
 * Handles the reply to HotKeywordStore.fetchHotKeywords by saving the keywords in preferences as
 * one comma-joined string, which loadSavedHotKeywords later splits back into a list.
 */
package com.misarel.so.util;

import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseAutoComple;
import com.misarel.so.api.model.ResponseData;

import java.util.List;

final class HotKeywordCallback implements ApiCallback {

    @Override
    public final void onRequestSuccess(HttpMethod httpMethod, ApiPath apiPath, ResponseData data, ApiRequest apiRequest) {
        if (data != null && data.getResponseBase() != null) {
            List<String> dataList = ((ResponseAutoComple) data.getResponseBase()).getContent();
            /**
             * 如果data为null，那么也不需要覆盖原来的数据。
             */
            if (dataList != null && dataList.size() != 0) {
                // For example, ["a","b","c"] is stored as "a,b,c". A keyword that itself contains
                // a comma comes back as two entries when read.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == 0) {
                        buffer.append(dataList.get(i));
                    } else {
                        buffer.append("," + dataList.get(i));
                    }
                }
                PreferenceUtil.putPreference(HotKeywordStore.prefFileName, HotKeywordStore.hotKeywordKey, buffer.toString());
            }
        }
    }

    /**
     * On error, the previously saved keywords stay as they are.
     */
    @Override
    public final void onRequestError(HttpMethod httpMethod, ApiPath apiPath, ApiRequest apiRequest) {
        // 抛出异常也不处理
    }
}
