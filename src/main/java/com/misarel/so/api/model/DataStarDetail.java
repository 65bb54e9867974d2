/*
 * Response extending ResponseData with an item id and a share URL, both plain strings with getters
 * and setters.
 */
package com.misarel.so.api.model;

public class DataStarDetail extends ResponseData {

    private static final long serialVersionUID = 4229085949514112667L;

    private String            itemId;
    private String            shareUrl;

    public String getItemId() {
        return itemId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
