package com.misarel.so.api;

import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.model.ResponseData;

/**
 * ApiCallback is a interface sending the result of api request.
 */
public interface ApiCallback {
    
    /**
     * Both callbacks get the method and path, so one callback instance can tell apart the results
     * of several requests.
     */
    public void onRequestError(HttpMethod method, ApiPath requestType, ApiRequest req);

    public void onRequestSuccess(HttpMethod method, ApiPath requestType, ResponseData data, ApiRequest req);

}
