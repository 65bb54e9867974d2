/*
 * Serializable model of the logged-in user. Setters fill in its token, name, avatar, id and login
 * source, but only the token and the id can be read back through getters here.
 */
package com.misarel.so.api.model;

import java.io.Serializable;

/**
 * 登录用户. Saved as JSON in prefs config/user.
 */
public class WodfanUser implements Serializable {

    private static final long serialVersionUID = 7113540734541290716L;

    private String token;

    private String username;

    private String avatar;

    private String userId;

    /** 登录来源 */
    private String client;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
