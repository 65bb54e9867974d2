package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 单品 (sku) item, with the same fields as ComponentStarItem.DataItem. */
public class ComponentSkuItem implements Serializable {

    private static final long serialVersionUID = 3304196415187726561L;

    /** 图片url */
    private String            imageUrl;
    /** 商品id */
    private String            itemId;
    /** 商品价格 */
    private String            price;
    /** 商品销量 */
    private String            saleCount;
    /** 商品来源描述 */
    private String            source;
    /** 商品来源详细id */
    private String            sourceId;
    /** 商品标题 */
    private String            title;
    @SerializedName("imageHeight")
    private String height;
    @SerializedName("imageWidth")
    private String width;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }
}
