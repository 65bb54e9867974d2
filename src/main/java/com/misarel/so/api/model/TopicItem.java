/*
 * One topic entry with audit time, navigator id, title and page url, all kept as strings.
 */
package com.misarel.so.api.model;

import java.io.Serializable;

/**
 * 专辑 ,本领域对应为具体的Entity.
 */
public class TopicItem implements Serializable {

    private static final long serialVersionUID = 7436166673946171553L;

    /**
     * 审核时间.
     */
    private String audit_ts;
    /**
     * Read and written through getNavigator and setNavigator, whose names drop this field's _id
     * suffix.
     */
    private String navigator_id;
    /**
     * 专辑标题.
     */
    private String title;
    /**
     * 专辑page地址.
     */
    private String url;
    
    /**
     * audit_ts is returned as the raw string; it is not parsed into a time here.
     */
    public String getAudit_ts() {
        return audit_ts;
    }
    
    public String getNavigator() {
        return navigator_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAudit_ts(String audit_ts) {
        this.audit_ts = audit_ts;
    }

    public void setNavigator(String navigator) {
        this.navigator_id = navigator;
    }
	
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
