/*
 * Builds the RequestSpec for each API endpoint and sends signed requests through ApiClient. Static
 * builders fill a fresh spec with the device id, gender where needed, and call-specific params.
 * Instance builders are reached through a lazily created singleton and start from a copy of common
 * params built once per instance. sendSigned and sendSignedPaged replace any previous "sign" with
 * RequestSigner's signature over the spec, then hand the request to ApiClient's plain or paged
 * sender. resetInstance drops the singleton, so the next getInstance rebuilds both the common
 * params and the login-dependent URL params.
 */
package com.misarel.so.api;

import android.net.Uri;

import com.misarel.so.LookApplication;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.RequestSigner;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 定义所有的接口
 */
public final class ApiRequestFactory implements ApiDefinitions {

    /**
     * The "file" param is a local path that ApiClient.sendPost turns into a file part when posting
     * to API_MATCH; "filename" and "oper" are sent as text fields.
     */
    public static RequestSpec uploadFileRequest(File file, String city) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_MATCH);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("filename", file.getName());
        spec.putParam("oper", "add");
        spec.putParam("city", city);
        spec.putParam("file", file.getPath());
        return spec;
    }

    public static RequestSpec starDetailRequest(String starId) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_STAR_DETAIL);
        spec.putParam("star_id", starId);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        return spec;
    }

    /**
     * @param offset  用于分页，加载更多
     * @param size    表示每页size个
     */

    public static RequestSpec testDataRequest(String keyword, String starrange, String offset, String size) {
        // An offset of "" marks the first page, which ApiRequest caches for a GET.
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_TESTDATA);
        spec.putParam("query", keyword);
        spec.putParam("filters", starrange);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("offset", offset);
        spec.putParam("size", size);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        return spec;
    }

    /**
     * List mode applies when matchId is null: "range" is "mine" or "all", plus offset and size.
     * Detail mode sends match_id with no paging params.
     */
    private static RequestSpec matchRequest(String matchId, String offset, String size, boolean isMine) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_MATCH);
        if (matchId == null) {
            if (isMine) {
                spec.putParam("range", "mine");
            } else {
                spec.putParam("range", "all");
            }
            spec.putParam("offset", offset);
            spec.putParam("size", size);
        } else {
            spec.putParam("match_id", matchId);
        }
        spec.putParam("udid", LookApplication.telephonyDeviceId);
        spec.putParam("gender", LookApplication.getGender());
        return spec;
    }

    /**
     * 搭配列表请求
     */
    public static RequestSpec matchListRequest(String offset, String size, boolean isMine) {
        return matchRequest(null, offset, size, isMine);
    }

    /**
     * Appends each param with a non-null value as a query parameter on url; null values are
     * skipped.
     */
    private static String buildUrl(String url, HashMap<String, String> params) {
        if (params != null) {
            final Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {

                try {

                    if (params.get(key) != null) {
                        builder.appendQueryParameter(key, URLEncoder.encode(params.get(key), "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    builder.appendQueryParameter(key, params.get(key));
                }
            }

            return builder.build().toString();
        }
        // A null map yields an empty string, not the url passed in.
        return emptyString;
    }

    /**
     * 删除某搭配
     */
    public static RequestSpec deleteMatchRequest(String matchId) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_MATCH);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("oper", "del");
        spec.putParam("match_id", matchId);
        return spec;
    }

    /**
     * Builds the singleton and its common params now, so the timestamp and token captured are
     * those at this call.
     */
    public static void initCommonParams() {
        ApiRequestFactory.getInstance().buildCommonParams();
    }

    /**
     * 配置签名sign
     */
    public static void sendSigned(ApiRequest apiRequest) {
        //带签名
        RequestSpec spec = apiRequest.getRequest();

        // The previous sign is removed so the signer sees the spec without it.
        if (spec != null && spec.hasParam("sign")) {
            spec.removeParam("sign");
        }


        final String sign = RequestSigner.sign(spec);
        spec.putParam("sign", sign);


        ApiClient.sendRequest(apiRequest);

    }

    /**
     * Creates the instance on the first call and returns the same one until resetInstance clears
     * it.
     */
    public static ApiRequestFactory getInstance() {
        return InstanceHolder.getOrCreate();
    }

    /**
     * 配置签名sign   有offset
     */
    public static void sendSignedPaged(ApiRequest apiRequest) {
        //带签名
        RequestSpec spec = apiRequest.getRequest();

        if (spec != null && spec.hasParam("sign")) {
            spec.removeParam("sign");
        }


        final String sign = RequestSigner.sign(spec);
        spec.putParam("sign", sign);


        ApiClient.sendPagedRequest(apiRequest);

    }

    /**
     * 搭配详情请求
     */
    public static RequestSpec matchDetailRequest(String matchId) {
        return matchRequest(matchId, null, null, false);
    }

    /**
     * The URL params read the login state only when an instance is constructed, so clearing the
     * instance is what makes the next one read it again.
     */
    public static void resetInstance() {
        InstanceHolder.clear();
    }

    /**
     * 添加收藏
     */
    public static RequestSpec collectionAddRequest(String type, String typeId) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_COLLECTION);
        spec.putParam("oper", "add");
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("type", type);
        spec.putParam("type_id", typeId);
        return spec;
    }

    /**
     * 取消收藏
     */
    public static RequestSpec collectionDeleteRequest(String type, String typeId) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_COLLECTION);
        spec.putParam("oper", "del");
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("type", type);
        spec.putParam("type_id", typeId);
        return spec;
    }

    public static RequestSpec collectionListRequest(String offset, String size) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_COLLECTION);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("offset", offset);
        spec.putParam("size", size);
        return spec;
    }

    //首页请求
    public static RequestSpec homeRequest() {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_HOME);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        return spec;
    }

    public static RequestSpec promotionRequest(String size) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_PROMOTION);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("size", size);
        return spec;
    }

    public static RequestSpec moreStarRequest(String offset, String size) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_MORESTAR);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("offset", offset);
        spec.putParam("size", size);
        return spec;
    }

    public static RequestSpec hotKeywordRequest() {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_HOT_KEYWORD);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("gender", LookApplication.getGender());
        return spec;
    }


    /**
     * ApiRequest.onSuccess treats a data-less reply to this endpoint with code "1" as success.
     */
    public static RequestSpec registerRequest(String registrationId) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_REGIST);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        spec.putParam("token", registrationId);
        return spec;
    }

    public static RequestSpec autocompleteRequest(String query, String size) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_AUTOCOMPLE);
        spec.putParam("query", query);
        spec.putParam("size", size);
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        return spec;
    }

    public static RequestSpec topicsRequest(String offset, String size) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_TOPICS);
        spec.putParam("offset", offset);
        spec.putParam("size", size);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("udid", LookApplication.getTelephonyDeviceId());
        return spec;
    }

    private static String emptyString = "";
    /**
     * Query params appended by resolveUrl. The instance initializer fills them once, so the token
     * and user id reflect the login state when the singleton was created.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    // 请求连接中添加的通用参数
    {
        requestParams.put("mxyc_id", LookApplication.getAppDeviceId());
        if (LookApplication.getInstance().isLoggedIn()) {
            // Token and user id are added only when logged in, and as "" when there is no current
            // user object.
            requestParams.put("mxyc_token", (LookApplication.getInstance().getCurrentUser() == null) ? "" : LookApplication.getInstance().getCurrentUser().getToken());
            requestParams.put("user_id", (LookApplication.getInstance().getCurrentUser() == null) ? "" : LookApplication.getInstance().getCurrentUser().getUserId());
        }
        requestParams.put("gc", LookApplication.getChannel());
        requestParams.put("gi", LookApplication.getAppDeviceId());
        requestParams.put("gv", LookApplication.getVersionCode());
    }

    /**
     * Common params for the instance builders. Each spec copies this map, so later putParam calls
     * never change it.
     */
    private HashMap<String, String> sharedParams;

    /**
     * 公共请求参数，首次调用时生成
     */
    private HashMap<String, String> buildCommonParams() {
        // Built on first use and reused while non-empty, so timestamp and access_token keep the
        // values from that first call until resetInstance. For example, a spec built an hour later
        // still carries the first timestamp. The screen size sent is the constant 1080x1920, not
        // read from the device.
        if (sharedParams == null || sharedParams.size() == 0) {

            sharedParams = new HashMap<>();
            sharedParams.put("gv", LookApplication.getVersionCode());
            sharedParams.put("gf", LookApplication.getOsName());
            sharedParams.put("gc", LookApplication.getChannel());
            sharedParams.put("gn", LookApplication.getAppId());
            sharedParams.put("access_token", (LookApplication.getInstance().getCurrentUser() == null) ? "" : LookApplication.getInstance().getCurrentUser().getToken());
            sharedParams.put("gi", LookApplication.getAppDeviceId());
            sharedParams.put("gos", LookApplication.sdkVersion);
            sharedParams.put("crop", "");
            sharedParams.put("gs", "1080" + "x" + "1920");
            sharedParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        }
        return sharedParams;
    }

    /**
     * Private, so instances come only from InstanceHolder.
     */
    private ApiRequestFactory() {

    }

    /**
     * Adds the per-instance requestParams to a caller's URL through buildUrl.
     */
    public final String resolveUrl(String url) {
        return buildUrl(url, requestParams);
    }


    /*协议接口*/

    //用户模块 协议  start
    /**
     * @param mobileNum 手机号码
     */
    public final RequestSpec sendSmsRequest(String mobileNum, String type,String signSource) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_USER_SEND_SMS, buildCommonParams());
        spec.putParam("mobile_num", mobileNum);
        spec.putParam("type", type);
        // This sign is the MD5 of the caller's signSource, not RequestSigner's signature; sending
        // the spec through sendSigned would replace it.
        spec.putParam("sign", CommonUtils.md5(signSource));
        spec.putParam("app_name", "\u641c\u642d\u914d");
        return spec;
    }

    /**
     * @param username 用户名
     * @param password 密码
     */
    public final RequestSpec loginRequest(String username, String password) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_USER_LOGIN, buildCommonParams());
        spec.putParam("username", username);
        spec.putParam("password", password);
        return spec;
    }

    /**
     * @param mobileNum 手机号码
     * @param code      验证码
     * @param password  密码
     */
    public final RequestSpec registerUserRequest(String mobileNum, String code, String password) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_USER_REGISTER, buildCommonParams());
        spec.putParam("mobile_num", mobileNum);
        spec.putParam("code", code);
        spec.putParam("password", password);
        spec.putParam("app_name", "\u641c\u642d\u914d");
        return spec;
    }

    /**
     * @param nickname     昵称
     * @param access_token 参数access_token
     */
    public final RequestSpec changeNameRequest(String nickname, String access_token) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_USER_CHANGE_NAME, buildCommonParams());
        spec.putParam("nickname", nickname);
        // The access_token argument overrides the one copied from the common params.
        spec.putParam("access_token", access_token);
        spec.putParam("app_name", "\u641c\u642d\u914d");
        return spec;
    }

    /**
     * @param username 用户名
     * @param code     验证码
     * @param password 密码
     */
    public final RequestSpec findPasswordRequest(String username, String code, String password) {
        final RequestSpec spec = new RequestSpec(HttpMethod.POST, ApiPath.API_USER_FIND_PASSWORD, buildCommonParams());
        spec.putParam("username", username);
        spec.putParam("code", code);
        spec.putParam("password", password);
        spec.putParam("app_name", "\u641c\u642d\u914d");
        return spec;
    }

    /**
     * @return 搭配轮播图数据
     */
    public final RequestSpec bannerRequest() {
        return new RequestSpec(HttpMethod.GET, ApiPath.API_BANNER, buildCommonParams());
    }

    //用户模块  end
    //搭配模块 协议  start

    public final RequestSpec starListRequest(String region, String offset, String style, String season, String title) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_STAR, buildCommonParams());
        spec.putParam("region", region);
        spec.putParam("offset", offset);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("style", style);
        spec.putParam("season", season);
        spec.putParam("title", title);
        return spec;
    }


    //搭配模块  end
    //搜索模块 协议  start
    public final RequestSpec searchStarRequest(String keyWord, String offset) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_SEARCH_STAR, buildCommonParams());
        spec.putParam("query", keyWord);
        // The caller's offset goes into "flag", while "filters", "text" and "offset" are present
        // with null values. Because "offset" is null, sendPagedRequest returns without sending
        // this spec, so it goes out only through the non-paged senders.
        spec.putParam("filters", null);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("text", null);
        spec.putParam("offset", null);
        spec.putParam("flag", offset);
        return spec;
    }

    public final RequestSpec searchSkuByStarRequest(String keyWord, String starId, String offset) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_SEARCH_SKU, buildCommonParams());
        spec.putParam("query", keyWord);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("offset", offset);
        spec.putParam("star_id", starId);
        return spec;
    }

    public final RequestSpec searchSkuRequest(String keyWord, String offset) {
        final RequestSpec spec = new RequestSpec(HttpMethod.GET, ApiPath.API_SEARCH_SKU, buildCommonParams());
        spec.putParam("query", keyWord);
        spec.putParam("gender", LookApplication.getGender());
        spec.putParam("offset", offset);
        return spec;
    }
    //搜索模块 协议  end

    private static final class InstanceHolder {

        /**
         * clear sets this to null so that the next getOrCreate builds a fresh factory.
         */
        private static ApiRequestFactory instance = null;

        public static ApiRequestFactory getOrCreate() {
            if (instance == null) {
                instance = new ApiRequestFactory();
            }
            return instance;
        }

        public static void clear() {
            if (instance != null) {
                instance = null;
            }
        }
    }
}
