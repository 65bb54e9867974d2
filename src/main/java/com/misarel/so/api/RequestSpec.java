/*
 * Holds an HTTP method, an endpoint and a mutable string param map for one API call, and toString
 * serves as its cache and dedupe key. The key joins the method, the endpoint and every key=value
 * pair with "&", with params in HashMap iteration order.
 */
package com.misarel.so.api;

import android.text.TextUtils;

import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * API请求实体
 */
public final class RequestSpec {

    private HttpMethod method = HttpMethod.INVALID;

    private ApiPath endpoint;

    private HashMap<String, String> params;


    private String cachedKey;

    public RequestSpec(HttpMethod method, ApiPath endpoint) {
        this.method = method;
        this.endpoint = endpoint;
        if (params == null) {
            params = new HashMap<String, String>();
        }
    }

    public RequestSpec(HttpMethod method, ApiPath endpoint, HashMap<String, String> params) {
        this.method = method;
        this.endpoint = endpoint;
        // Copies the given map, so putParam never changes the caller's map; a null map throws
        // NullPointerException.
        this.params = new HashMap<String, String>(params);
    }

    public final ApiPath getEndpoint() {
        return endpoint;
    }

    public final void removeParam(String key) {
        params.remove(key);
    }

    public final void putParam(String key, String value) {
        params.put(key, value);
    }

    public final HttpMethod getMethod() {
        return method;
    }

    public final boolean hasParam(String key) {
        return params.containsKey(key);
    }

    public final String getParam(String key) {
        return params.get(key);
    }

    /**
     * Returns the live map, not a copy.
     */
    public final HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public final String toString() {
        // cachedKey is never cleared, so params changed after the first call, such as the offset
        // advanced in ApiRequest.onSuccess, do not change the key. For example, GET with offset=""
        // keeps a key ending "&offset=".
        if (cachedKey == null) {
            ArrayList<String> paramsArray = new ArrayList<String>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsArray.add(String.format("%s=%s",
                        entry.getKey(),
                        entry.getValue()));
            }
            cachedKey = String.format("%s&%s&%s",
                    method,
                    endpoint,
                    TextUtils.join("&", paramsArray));
        }

        return cachedKey;
    }
}
