/*
 * Serializable abstract base shared by the Action classes, holding an action type, two tracking
 * strings, a login flag string and a list position.
 */
package com.misarel.so.api.model;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class ActionBase implements Serializable {

    private static final long serialVersionUID = 863655853923238814L;

    /**
     * 动作类型
     */
    private String      actionType;
    private String trackValue;
    private String trackQuery;
    
    /**
     * True only when needLogin is exactly the string "1"; null or any other text gives false,
     * because TextUtils.equals accepts null.
     */
    public boolean needLogin() {
        return TextUtils.equals(needLogin, "1");
    }

    private String      needLogin;

    private int        position;

    public ActionBase() {

    }

    public String getActionType() {
        return actionType;
    }

    public int getPosition() {
        return position;
    }
    
    public String getTrackQuery() {
        return trackQuery;
    }

    public String getTrackValue() {
        // A null trackValue comes back as ""; any non-null value, including an empty one, is
        // returned unchanged.
        return TextUtils.isEmpty(trackValue) ? trackValue == null ? "" : trackValue : trackValue;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setTrackValue(String trackValue) {
        this.trackValue = trackValue;
    }
}
