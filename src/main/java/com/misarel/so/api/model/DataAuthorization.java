/*
 * Read-only model of the login reply's user data: a token, a name, an avatar and an id, all
 * Strings. It extends ResponseData, so it can serve as a ResponseBase's data.
 */
package com.misarel.so.api.model;

/**
 * 登录接口返回的用户授权信息 (the login reply's "data").
 */
public class DataAuthorization extends ResponseData {

    private static final long serialVersionUID = -5229532785606497262L;

    private String userToken;

    private String userName;

    private String userAvatr;

    private String userId;

    public String getUserAvatr() {
        return userAvatr;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }
}
