/*
 * Component holding string fields for like state, color, creation time, gender, image URLs, item
 * id, like count and title. Two helpers turn the color text into an ARGB int and the like count
 * into an int.
 */
package com.misarel.so.api.model;

import android.graphics.Color;

import com.misarel.so.util.CommonUtils;

/** 明星数据组件 */
public class ComponentStar extends ComponentBase {

    private static final long serialVersionUID = -2273420484064974531L;
    /** 是否被收藏 */
    private String            isLiked;
    private String            color;
    private String            createTs;
    private String            gender;
    /** 图片url */
    private String            imageUrl;
    /** 商品id */
    private String            itemId;
    /** 收藏数 */
    private String            likdCount;
    /** 商品标题 */
    private String            title;
    private String largeImageUrl;

    
    public String getColor() {
        return color;
    }

    /**
     * Splits color on commas. With exactly three parts it builds a colour with alpha 80, so
     * "255,0,128" gives argb(80,255,0,128). Any other part count returns 0. A null color or a
     * non-numeric part throws.
     */
    public int getColorRGB() {
        String[] rgb = color.split(",");
        if (rgb != null && rgb.length == 3) {
            return Color.argb(80, Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]),
                              Integer.parseInt(rgb[2]));
        }
        return 0;
    }

    public String getCreateTs() {
        return createTs;
    }

    public String getGender() {
        return gender;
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

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    /**
     * The stored likdCount string is converted by CommonUtils.parseInteger.
     */
    public int getLikdCount() {
        return CommonUtils.parseInteger(likdCount);
    }

    public String getTitle() {
        return title;
    }

    public boolean isCollect() {
        return "1".equals(isLiked);
    }

    /**
     * Writes likdCount, the same field getLikdCount reads back.
     */
    public void setCollectCount(String likdCount) {
        this.likdCount = likdCount;
    }

    /**
     * Writes only "1" or "0", and isCollect tests for exactly "1", so a value set here is read
     * back consistently.
     */
    public void setIsLiked(boolean like) {
        if (like) {
            isLiked = "1";
        } else {
            isLiked = "0";
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
