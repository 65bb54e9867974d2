package com.misarel.so.api;

/**
 * Defines the API paths and HTTP methods used when building requests.
 */
public interface ApiDefinitions {

    /**
     * Paths for each request type; toString() returns the path itself. Most are relative (e.g.
     * "/stars"), while the banner, user and login entries take their full value from ApiClient.
     */
    public enum ApiPath {
        API_INVALID("/"),
        API_STAR("/stars"),
        API_STAR_DETAIL("/star_detail"),
        API_SPLASH("/cms"),
        // Banner 接口
        API_BANNER(ApiClient.testUrl),
        // 用户模块的接口
        API_USER_SEND_SMS(ApiClient.betaApiHost + "/user/send_SMS"),
        API_USER_REGISTER(ApiClient.betaApiHost + "/user/user_register"),
        API_USER_FIND_PASSWORD(ApiClient.betaApiHost + "/user/find_password"),
        API_USER_CHANGE_PASSWORD(ApiClient.betaApiHost + "/user/change_password"),
        API_USER_CHANGE_NAME(ApiClient.betaApiHost + "/user/change_nickname"),
        API_USER_LOGIN(ApiClient.loginUrl),

        // Star Item 接口
        API_COLLECT("/collect"),
        API_DISCOLLECT("/discollect"),

        API_COLLECT_LIST("/hizone/itemlist"),

        API_SEARCH_STAR("/search/star"),
        API_SEARCH_SKU("/search/sku"),

        API_HOME("/index_data"),
        API_MORESTAR("/star_data"),

        /**
         * Same path as API_SEARCH_STAR, so tell request types apart by constant, never by
         * comparing toString() results.
         */
        API_TESTDATA("/search/star"),

        API_AUTOCOMPLE("/auto_complete"),

        API_TOPICS("/topics"),
        API_COLLECTION("/collection"),


        API_HOT_KEYWORD("/hot_keyword"),
        API_MATCH("/match"),

        // 注册接口
        API_REGIST("/user"),

        //推广接口
        API_PROMOTION("/promotion");

        private String path;

        private ApiPath(String path) {
            this.path = path;
        }

        /**
         * Final, so every constant yields exactly the string passed to its constructor.
         */
        @Override public final String toString() {
            return path;
        }
    }

    /**
     * Each method carries a numeric code, and toString() yields that code rather than the name.
     */
    public enum HttpMethod {
        GET(0),
        POST(1),
        PUT(2),
        DELETE(3),
        INVALID(-1);

        private int code;

        private HttpMethod(int code) {
            this.code = code;
        }

        /**
         * Returns the code as text: GET gives "0", POST "1" and INVALID "-1".
         */
        @Override public final String toString() {
            return String.valueOf(code);
        }
    }

}
