/*
 * Response model carrying a list of data items. Each item is a set of strings: image URL, id,
 * price, sale count, source, source id, title and image size. ComponentStarDetail.LinkedItem
 * builds on this class.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** 明星搭配来源Item */
public class ComponentStarItem extends ResponseData {

    private static final long serialVersionUID = 2734681204853542116L;

    private ArrayList<DataItem> dataArr;

    public ArrayList<DataItem> getDataArr() {
        return dataArr;
    }

    public void setDataArr(ArrayList<DataItem> dataArr) {
        this.dataArr = dataArr;
    }

    /**
     * DataItem is a non-static inner class, so each instance belongs to an enclosing
     * ComponentStarItem.
     */
    public class DataItem implements Serializable {
        private static final long serialVersionUID = -8098944938149354783L;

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
        /**
         * Height and width are filled from the JSON keys imageHeight and imageWidth.
         */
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

        /**
         * source is the only DataItem field with a setter, so it alone can be overwritten after an
         * item is built.
         */
        public void setSource(String source) {
            this.source = source;
        }
    }
}
