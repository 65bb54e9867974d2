/*
 * Action describing a web page to open: URL, title, a means string, navigator and title flags,
 * optional extra HTTP headers, an origin URL, a flow flag and a payload object. The constructor
 * fixes the inherited action type to "webview", so every instance built through it reports that
 * type.
 */
package com.misarel.so.api.model;

import java.util.HashMap;

public class ActionWebView extends ActionBase {

    private static final long            serialVersionUID = 940850014187254297L;
    /** 来源地址 */
    private String                       originUrl;
    /** 用于指定WebView使用流程浏览 */
    private boolean                      isFlowPager;
    /** 数据透传通道 */
    private Object                       payload;
    /** 是否加载缓存*/
    private boolean                      isLoadCache     = true;
    /** 网址 */
    private String                       webUrl;
    /** 额外的http请求头 */
    private HashMap<String, String>      additionalHeaders;
    /** 是否隐藏导航栏 */
    private boolean                      hideNavigator;
    private boolean                      needChangeTitle;
    private String                       means;
    private String title;
    
    /**
     * Starts false; only setTierBack changes it.
     */
    private boolean                      isTierBack      = false;
    
    /**
     * Sets the action type first and then stores the five arguments. originUrl, payload,
     * additionalHeaders and the flow flag keep their defaults.
     */
    public ActionWebView(String webUrl, String title, String means, boolean hideNavigator, boolean needChangeTitle) {
        this.setActionType("webview");
        this.webUrl = webUrl;
        this.title = title;
        this.means = means;
        this.hideNavigator = hideNavigator;
        this.needChangeTitle = needChangeTitle;
    }
    
    /**
     * Returns the stored map itself, or null until setAdditionalHeaders is called, so edits
     * through the result change this action's headers.
     */
    public HashMap<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }

    public boolean getHideNavigator() {
        return hideNavigator;
    }

    public String getMeans() {
        return means;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    /**
     * The payload is held as any Object but exposed as its toString() text, or null when none is
     * held.
     */
    public String getPayload() {
        return payload != null ? payload.toString() : null;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isFlowPager() {
        return isFlowPager;
    }

    /**
     * Reads true from the field initializer until setLoadCache(false) is called.
     */
    public boolean isLoadCache() {
        return isLoadCache;
    }
    
    public boolean isNeedChangeTitle() {
        return needChangeTitle;
    }

    public boolean isTierBack() {
        return isTierBack;
    }

    public void setAdditionalHeaders(HashMap<String, String> additionalHeaders) {
        this.additionalHeaders = additionalHeaders;
    }

    public void setFlowPager(boolean isFlowPager) {
        this.isFlowPager = isFlowPager;
    }
    
    public void setHideNavigator(boolean hideNavigator) {
        this.hideNavigator = hideNavigator;
    }

    public void setLoadCache(boolean isLoadCache) {
        this.isLoadCache = isLoadCache;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setTierBack(boolean isTierBack) {
        this.isTierBack = isTierBack;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
