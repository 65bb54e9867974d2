/*
 * Creates ApiRequest handlers and tracks them. sentRequests holds each request ApiClient has
 * dispatched, and requestMap lets callers reuse one handler per distinct spec, keyed by the spec's
 * string form. getOrCreateRequest returns the stored handler for a key when it still has a
 * callback, and otherwise stores a new one. removeRequest, called from ApiRequest.onFinish, drops
 * a handler from both.
 */
package com.misarel.so.api;

import com.misarel.so.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 请求句柄管理类
 */
public final class RequestCache {

    /**
     * Created lazily and keyed by RequestSpec.toString, which stays fixed after its first call
     * even if the params change later.
     */
    private static HashMap<String, ApiRequest> requestMap;

    /** Requests sent and not finished: the HTTP client holds each one only weakly until its reply is handled. */
    static final Set<ApiRequest> sentRequests = Collections.synchronizedSet(new HashSet<ApiRequest>());

    public static ApiRequest createRequest(RequestSpec spec, ApiCallback callback) {
        final ApiRequest req = newRequest(callback);
        req.setRequest(spec);
        return req;
    }

    private static ApiRequest newRequest(ApiCallback callback) {
        final ApiRequest req = new ApiRequest();
        req.setRequestCallback(callback);
        return req;
    }

    /**
     * Map entries are matched by identity. If no entry holds this request, keyName stays null and
     * nothing is removed from the map.
     */
    public static void removeRequest(ApiRequest request) {
        sentRequests.remove(request);

        if (requestMap != null) {
            String keyName = null;
            for (Map.Entry<String, ApiRequest> entry : requestMap.entrySet()) {
                if (entry.getValue() == request) {
                    keyName = entry.getKey();
                    break;
                }
            }

            if (requestMap.containsKey(keyName)) {
                requestMap.remove(keyName);
            }

            LogUtil.logDebug("remain handler count: " + requestMap.size());
        }
    }

    public static void removeRequests(ApiRequest... requests) {
        for (ApiRequest req : requests) {
            removeRequest(req);
        }
    }

    /**
     * Returns null when spec or callback is null. A stored handler that still has a callback is
     * reused as is, so the callback passed here is ignored in that case.
     */
    public static ApiRequest getOrCreateRequest(RequestSpec spec, ApiCallback callback) {
        ApiRequest request = null;
        if (spec != null && callback != null) {
            if (requestMap == null) {
                requestMap = new HashMap<String, ApiRequest>();
            }

            if (!requestMap.containsKey(spec.toString())) {
                // put a brand new request
                final ApiRequest req = newRequest(callback);
                req.setRequest(spec);
                requestMap.put(spec.toString(), req);
            } else {
                // A null value, or a stored handler without a callback, is replaced by a fresh
                // handler.
                if (requestMap.get(spec.toString()) == null) {
                    final ApiRequest req = newRequest(callback);
                    req.setRequest(spec);
                    requestMap.put(spec.toString(), req);
                } else {
                    if (requestMap.get(spec.toString()).getRequestCallback() == null) {
                        final ApiRequest req = newRequest(callback);
                        req.setRequest(spec);
                        requestMap.put(spec.toString(), req);
                    }
                }
            }

            request = requestMap.get(spec.toString());
        }

        return request;
    }


}
