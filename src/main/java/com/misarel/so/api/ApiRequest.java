/*
 * Acts as the text response handler for one RequestSpec and routes the outcome to an ApiCallback
 * and any added ResponseListeners. ApiClient passes the instance to the HTTP client, which then
 * calls onStart, onSuccess or onFailure, and onFinish on it. onStart and onFinish bracket the
 * loading flag that ApiClient checks to skip duplicate sends, and onFinish drops the instance from
 * RequestCache. On success DataConverter deserializes the body, a first-page GET result is stored
 * in preferences under the spec's string key, and the spec's offset is advanced so the same
 * instance can fetch the next page.
 */
package com.misarel.so.api;

import android.os.Handler;
import android.text.TextUtils;

import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.model.ResponseBase;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.converter.DataConverter;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.JsonUtil;
import com.misarel.so.util.LogUtil;
import com.misarel.so.util.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * API请求句柄
 */
public final class ApiRequest extends com.loopj.android.http.TextHttpResponseHandler implements Serializable, Cloneable {

    /**
     * Compared in onFinish against the "ga" param of a failed GET to decide whether to schedule a
     * retry.
     */
    static final String[] retryTags = new String[]{};

    /**
     * Observers in addition to the ApiCallback. onSuccess is called for every response that
     * carries data, even one with an error code. onFailure is called only from the transport-level
     * onFailure.
     */
    public static interface ResponseListener {

        void onSuccess(ResponseData data, ApiRequest request);

        void onFailure(ApiRequest request);
    }

    private static final long serialVersionUID = -4900158658590309419L;

    /**
     * The spec this handler sends. onSuccess changes its params after a reply: it advances the
     * offset and removes the sign.
     */
    private RequestSpec request;

    private boolean cancelled = false;
    /**
     * Set by onFailure and cleared by onStart; onFinish reads it to decide on a retry.
     */
    private boolean failed;
    // holds a reference
    private ApiCallback requestCallback;
    /**
     * Created on the first addListener; duplicates, judged by equals, are not added twice.
     */
    private ArrayList<ResponseListener> listeners;
    //请求标识，等待返回
    private boolean loading = false;

    /**
     * Number of retries this instance has scheduled; onFinish caps it at 5.
     */
    private int retryCount;

    /**
     * onStart reads the cached first page only when this field is non-null.
     */
    private ApiMarker cacheCallback;
    /**
     * Last deserialized response, which may be null; getResponse exposes it.
     */
    private ResponseBase response = null;


    public final RequestSpec getRequest() {
        return request;
    }


    /**
     * 资源上传进度
     */
    @Override
    public final void onProgress(int progress, int total) {
        super.onProgress(progress, total);
        // Upload progress reaches only a callback that also implements ProgressCallback.
        if (requestCallback != null && requestCallback instanceof ProgressCallback) {
            ProgressCallback progressCallback = (ProgressCallback) requestCallback;
            progressCallback.onProgress(progress, total);
        }
    }

    public final void addListener(ResponseListener responseListener) {
        if (listeners == null) {
            listeners = new ArrayList<ResponseListener>();
        }
        if (!listeners.contains(responseListener)) {
            listeners.add(responseListener);
        }
    }

    public final void setRequest(RequestSpec requestSpec) {
        this.request = requestSpec;
    }

    public final void setRequestCallback(ApiCallback callback) {
        this.requestCallback = callback;
    }

    @Override
    public final void onSuccess(String result) {
        // Reached for a successful HTTP reply, so application errors are detected from the body.
        // If the converter returns null, no callback or listener is notified and response becomes
        // null.
        final ResponseBase res = DataConverter.getInstance().doDeserialize(result, request);

        response = res;
        if (res != null){

            if (res.getData() != null) {
                // A body with data and a non-null error code counts as an error. The callback gets
                // onRequestError, and the server's msg, or failing that message, is shown as a
                // toast.
                if (requestCallback != null && res.getErrorCode() != null) {
                    requestCallback.onRequestError(request.getMethod(), request.getEndpoint(), this);
                    if (!TextUtils.isEmpty(res.getMsg())){
                        CommonUtils.showToast(res.getMsg());
                    } else if (!TextUtils.isEmpty(res.getMessage())){
                        CommonUtils.showToast(res.getMessage());
                    }
                } else if (requestCallback != null) {
                    requestCallback.onRequestSuccess(request.getMethod(), request.getEndpoint(),
                            res.getData(), this);
                }

                if (listeners != null) {
                    for (ResponseListener listener : listeners) {
                        listener.onSuccess(res.getData(), this);
                    }
                }

                // cache result
                if (request != null && HttpMethod.GET == request.getMethod()) {
                    if (request.hasParam("offset")) {
                        if ("".equals(request.getParam("offset"))) {
                            PreferenceUtil.putPreference("shared_cache", request.toString(), result);
                        }
                    }
                }
                // Storing the response offset lets the caller send the same spec again for the
                // next page. For example, a first page sent with offset "" and a response offset
                // of "20" leaves offset=20 for the next send.
                if (request != null && request.hasParam("offset")) {
                    request.putParam("offset", res.getData().getOffset());
                }
                // The old sign covered the old params; sendSigned and sendSignedPaged compute a
                // new one before the next send.
                if (request != null && request.hasParam("sign")) {
                    request.removeParam("sign");
                }
            } else {
                // Without data, a reply to API_REGIST with code "1" counts as success and passes
                // null data. Any other data-less reply is reported as an error. Listeners are not
                // told in either case.
                if (request.getEndpoint() == ApiPath.API_REGIST && TextUtils.equals(res.getCode(),"1")){
                    if (requestCallback != null) {
                        requestCallback.onRequestSuccess(request.getMethod(),request.getEndpoint(),null,this);
                    }
                } else if (requestCallback != null) {
                    requestCallback.onRequestError(request.getMethod(), request.getEndpoint(), this);
                }
            }
        }
    }

    public final ResponseBase getResponse() {
        return response;
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {

        // Logs under the spec's "ga" param as a tag, or "error_api" when the spec has none.
        LogUtil.logError(String.format("API %s Failure: %s",
                (request == null || !request.hasParam("ga")) ? "error_api" : request.getParam("ga"), error));

        failed = true;

        if (listeners != null) {
            for (ResponseListener responseListener : listeners) {
                responseListener.onFailure(this);
            }
        }

        if (requestCallback != null) {
            requestCallback.onRequestError(request.getMethod(), request.getEndpoint(), this);
        }
    }

    @Override
    public final void onStart() {
        // ApiClient refuses to send this instance again until onFinish clears the flag.
        loading = true;
        failed = false;


        if (cacheCallback != null) {

            String cachedData = "";

            // Reads the first-page entry under the same key that onSuccess writes.
            if (request != null && HttpMethod.GET == request.getMethod()) {
                if (request.hasParam("offset")) {
                    if ("".equals(request.getParam("offset"))) {
                        cachedData= PreferenceUtil.getPreference("shared_cache", request.toString());
                    }
                }
            }


            ResponseBase cachedResponse = JsonUtil.fromJson(cachedData,
                    ResponseBase.class);
            if (cachedResponse != null && cachedResponse.getData() != null) {
                request.getMethod();
                request.getEndpoint();
                cachedResponse.getData();
            }
        }
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    @Override
    public final void onFinish() {
        // Runs after both success and failure. Clearing loading first means a scheduled retry can
        // pass ApiClient's loading check, and at the end the instance is removed from
        // RequestCache.
        loading = false;

        if (failed) {
            boolean needRetry = false;
            if (request != null && request.getMethod() == HttpMethod.GET) {
                if (request.hasParam("ga")) {
                    for (int i = 0; i < retryTags.length; i++) {
                        String retryTag = retryTags[i];
                        if (TextUtils.equals(retryTag, request.getParam("ga"))) {
                            needRetry = true;
                            break;
                        }
                    }
                }
            }

            // At most 5 retries per instance, each posted 1000 ms later on a Handler bound to the
            // calling thread's Looper.
            if (needRetry && retryCount < 5) {
                retryCount++;
                new Handler().postDelayed(new RetryRunnable(this), 1000);
            }
        }

        // clear this request
        RequestCache.removeRequest(this);
    }

    public final boolean isLoading() {
        return loading;
    }

    public final ApiCallback getRequestCallback() {
        return requestCallback;
    }
}
