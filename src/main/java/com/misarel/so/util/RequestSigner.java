package com.misarel.so.util;

import com.misarel.so.api.RequestSpec;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: the upper-case MD5 of the request's non-null params sorted by name and joined as
 * "k1=v1&k2=v2". Any old "sign" is removed by the caller first.
 */
public final class RequestSigner {

    public static String sign(RequestSpec spec) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(spec.getParams()).entrySet()) {
            if (entry.getValue() != null) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return CommonUtils.md5(builder.toString());
    }
}
