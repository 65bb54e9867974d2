/*
 * Turns an ApiRequest into an asynchronous HTTP call on one shared AsyncHttpClient. sendRequest
 * and sendPagedRequest drop null or already-loading requests, refresh the network state, add the
 * request to RequestCache.sentRequests, and then dispatch on the spec's HTTP method to a private
 * sender. Each sender builds the full URL from a host field plus the endpoint's string form. It
 * passes the ApiRequest itself as the response handler, so replies come back through ApiRequest's
 * callbacks. The paged variant builds GET and POST URLs by its own rule.
 */
package com.misarel.so.api;

import android.content.Context;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.NetworkMonitor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class ApiClient {

    /**
     * Prefix for non-paged GET and POST URLs and for every PUT and DELETE. It is public and
     * non-final, so reassigning it changes every URL that buildVanUrl builds afterwards.
     */
    public static String vanHost = "http://van.service.example";
	public static String testUrl = "http://admin.service.example/app/test/test";
	public static String topicUrl = "http://fed.service.example/templates/wap/topic/topic_look.html?id=";
	public static String loginUrl = "http://oauth.service.example/connect/app/login";
	public static String betaApiHost = "http://api.beta.service.example";

	/**
	 * Prefix for paged GET and POST requests whose endpoint string does not start with "http".
	 */
	public static String soHost = "http://so.service.example";


    /**
     * One client shared by all calls, created in the static block below with a per-request context
     * wrapper.
     */
    private static com.loopj.android.http.AsyncHttpClient httpClient;

    static {
        // These assignments run after the field initializers, so topicUrl ends up with this value
        // rather than the declared one. betaApiHost and loginUrl are set to the values they
        // already held.
        topicUrl = "http://fed.dev.service.example/templates/wap/topic/topic_look.html?id=";
        betaApiHost = "http://api.beta.service.example";
        loginUrl = "http://oauth.service.example/connect/app/login";
        httpClient = new com.loopj.android.http.AsyncHttpClient() {
            // Requests run at once: each gets its own context over the client's shared one, or one
            // request can read another's connection from it after that one has released it.
            @Override
            protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                    HttpUriRequest uriRequest, String contentType,
                    com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
                return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                        responseHandler, context);
            }
        };
    }

    /**
     * Plain concatenation with no separator inserted, so the endpoint's string form has to supply
     * any slash. For example, host "h" and endpoint "/x" give "h/x".
     */
    private static String buildVanUrl(String endPoint) {
        StringBuilder builder = new StringBuilder(vanHost);
        builder.append(endPoint);
        return builder.toString();
    }

    private static String buildSoUrl(String endPoint) {
        return new StringBuilder(soHost).append(endPoint).toString();
    }

    /**
     * Entry point for non-paged requests. A null request or spec is ignored silently. isLoading is
     * true from ApiRequest.onStart until onFinish, so a handler that is still in flight is not
     * sent again.
     */
    public static void sendRequest(final ApiRequest request) {
        if (request == null || request.getRequest() == null) {
            return;
        }

        final RequestSpec spec = request.getRequest();
        if (request.isLoading()) {
            // 相同的请求已经在等待请求结果，避免同时发送同样的请求
            return;
        } else {
            NetworkMonitor.updateNetworkState();
            // The request stays in this set until ApiRequest.onFinish calls
            // RequestCache.removeRequest.
            RequestCache.sentRequests.add(request);
        }

        switch (spec.getMethod()) {
            case GET:
                sendGet(request , false);
                break;
            case POST:
                sendPost(request , false);
                break;
            // PUT and DELETE ignore the paged rule and always use vanHost.
            case PUT:
                sendPut(request);
                break;
            case DELETE:
                sendDelete(request);
                break;
            // INVALID is the default method of RequestSpec, so a spec whose method was never set
            // ends here with a toast and no network call.
            case INVALID:
            default:
				CommonUtils.showToastRes(R.string.toast_network_method_error);
				break;
        }
    }

    /**
     * Same flow as sendRequest, but passes hasOffset=true so GET and POST use the paged URL rule.
     * It also returns early when the spec has an "offset" key whose value is null, for example
     * after ApiRequest.onSuccess stored a null offset from a response; no further page is fetched
     * then.
     */
    public static void sendPagedRequest(ApiRequest request){
        if (request == null || request.getRequest() == null) {
            return;
        }
        if (request.getRequest().hasParam("offset") && request.getRequest().getParam("offset")==null)
            return;

        final RequestSpec spec = request.getRequest();
        if (request.isLoading()) {
            // 相同的请求已经在等待请求结果，避免同时发送同样的请求
            return;
        } else {
            NetworkMonitor.updateNetworkState();
            RequestCache.sentRequests.add(request);
        }

        switch (spec.getMethod()) {
            case GET:
                sendGet(request , true);
                break;
            case POST:
                sendPost(request , true);
                break;
            case PUT:
                sendPut(request);
                break;
            case DELETE:
                sendDelete(request);
                break;
            case INVALID:
            default:
				CommonUtils.showToastRes(R.string.toast_network_method_error);
				break;
        }
    }

    private static void sendGet(final ApiRequest request, boolean hasOffset) {
        final RequestSpec spec = request.getRequest();

        // Traced cases: with hasOffset true and endpoint "http..." the endpoint is used as is.
        // With hasOffset true and any other endpoint the URL is soHost plus the endpoint. With
        // hasOffset false the URL is vanHost plus the endpoint, whatever its prefix.
        final String url = (hasOffset && spec.getEndpoint().toString().startsWith("http")) ?
                spec.getEndpoint().toString() :
                (hasOffset && !spec.getEndpoint().toString().startsWith("http")) ?
                buildSoUrl(spec.getEndpoint().toString()) :
                buildVanUrl(spec.getEndpoint().toString());


        if (spec != null) {
            // The param map is copied into RequestParams, which the library sends as the query
            // string for a GET.
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams(spec.getParams());
            httpClient.get(LookApplication.getAppContext(), url, params, request);
        }
    }

    private static void sendPost(final ApiRequest request ,boolean hasOffset) {
        final RequestSpec spec = request.getRequest();

        final String url = (hasOffset && spec.getEndpoint().toString().startsWith("http")) ?
                spec.getEndpoint().toString() :
                (hasOffset && !spec.getEndpoint().toString().startsWith("http")) ?
                        buildSoUrl(spec.getEndpoint().toString()) :
                        buildVanUrl(spec.getEndpoint().toString());

        if (spec != null) {
            // Upload path. The "file" param holds a local path set by uploadFileRequest; it is
            // removed from the text params and attached as a file part instead. The removal
            // changes the spec, so sending the same spec again takes the plain branch.
            if (ApiDefinitions.ApiPath.API_MATCH == spec.getEndpoint() && spec.getParam("file") != null) {
                File file = new File(spec.getParam("file"));
                spec.removeParam("file");
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams(spec.getParams());
                try {
                    params.put("file", file);
                } catch (FileNotFoundException e) {
                    // A missing file is only printed, and the request is still posted without the
                    // file part.
                    e.printStackTrace();
                }
                httpClient.post(LookApplication.getAppContext(), url, params, request);
            } else {
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams(spec.getParams());
                httpClient.post(LookApplication.getAppContext(), url, params, request);
            }
        }
    }

    private static void sendPut(final ApiRequest request) {
        final RequestSpec spec = request.getRequest();

        // Both RequestSpec constructors set a params map, so this check passes for any spec they
        // built.
        if (spec.getParams() != null) {
            httpClient.put(LookApplication.getAppContext(), buildVanUrl(spec.getEndpoint().toString()),
                    new com.loopj.android.http.RequestParams(spec.getParams()), request);
        }
    }

    private static void sendDelete(final ApiRequest request) {
        final RequestSpec spec = request.getRequest();

        if (spec.getParams() != null) {
            httpClient.get(LookApplication.getAppContext(), buildVanUrl(spec.getEndpoint().toString()),
                    new com.loopj.android.http.RequestParams(spec.getParams()), request);
        }
    }
}
