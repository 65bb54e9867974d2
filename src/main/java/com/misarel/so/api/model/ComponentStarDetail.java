/*
 * Response model for a detailed entry. It extends ResponseData with many of the same string fields
 * as ComponentStar, adds region, season, style, a share URL and a list of linked items, and reads
 * image width and height from the JSON keys imageWidth and imageHeight. Each linked item is a
 * ComponentStarItem with an added title and total.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComponentStarDetail extends ResponseData {
    private static final long serialVersionUID = 7986536822789891045L;

    /** 是否被收藏 */
    private String            isLiked;
    private String color;
    private String createTs;
    private String gender;
    /** 图片url */
    private String            imageUrl;
    /** 商品id */
    private String            itemId;
    /** 地区 */
    private String            region;
    /** 季节 */
    private String            season;
    /** 风格 */
    private String            style;
    /** 收藏数 */
    private String            likdCount;
    /** 商品标题 */
    private String            title;
    @SerializedName("imageHeight")
    private String height;
    @SerializedName("imageWidth")
    private String width;
    
    /**
     * No setter fills this list. getLinkedArr returns the stored list itself, or null when none is
     * present.
     */
    private ArrayList<LinkedItem> linkedArr;
    
    private String            shareUrl;

    public String getColor() {
        return color;
    }

    public String getCreateTs() {
        return createTs;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Unlike ComponentStar, the like count is handed back as the raw string with no parsing.
     */
    public String getLikdCount() {
        return likdCount;
    }

    public ArrayList<LinkedItem> getLinkedArr() {
        return linkedArr;
    }

    public String getRegion() {
        return region;
    }

    public String getSeason() {
        return season;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getWidth() {
        return width;
    }

    public boolean isCollect() {
        return "1".equals(isLiked);
    }

    /**
     * Like state is stored as "1" or "0"; isCollect is true only for exactly "1".
     */
    public void setIsLiked(boolean like) {
        if (like) {
            isLiked = "1";
        } else {
            isLiked = "0";
        }
    }

    public void setLikdCount(String likdCount) {
        this.likdCount = likdCount;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * LinkedItem is a non-static inner class, so each instance is tied to an enclosing
     * ComponentStarDetail. It inherits dataArr from ComponentStarItem and adds its own title and a
     * total count string.
     */
    public class LinkedItem extends ComponentStarItem implements Serializable {
        private static final long serialVersionUID = 2832427723663976601L;

        /** 标题 */
        private String            title;
        /** Item 统计数量 */
        private String            total;

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }
    }

}
