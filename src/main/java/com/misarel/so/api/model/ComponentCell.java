/*
 * Component that adds an image URL. Gson reads it from the JSON key picUrl; otherwise only the
 * constructor sets it.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

public class ComponentCell extends ComponentBase {

    private static final long serialVersionUID = -5816090948692616273L;
    /** 图片url */
    @SerializedName("picUrl")
    private String            url;

    public ComponentCell(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
