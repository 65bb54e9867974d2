/*
 * Action carrying an item id, a large image URL, an item type, and image width and height kept as
 * strings.
 */
package com.misarel.so.api.model;

/** 首页条目的操作内容 */
public class ActionHomeItem extends ActionBase {

    private static final long   serialVersionUID = 5013665126007666597L;
    /** 商品Id */
    private String              itemId;
    /** 图片地址 */
    private String              largeImageUrl;

    private String              itemType;

    /**
     * Height and width stay in the string form they were given; nothing here parses or checks
     * them.
     */
    private String              imageHeight;
    private String              imageWidth;
    
    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public ActionHomeItem(String itemId, String largeImageUrl, String itemType,
                          String imageHeight, String imageWidth) {
        this.itemId = itemId;
        this.largeImageUrl = largeImageUrl;
        this.itemType = itemType;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        // The item type doubles as the inherited action type, so both start out equal. setItemType
        // later changes only itemType and leaves the action type as it was.
        this.setActionType(itemType);
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

}
