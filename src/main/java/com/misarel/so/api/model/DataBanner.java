/*
 * Gson model of a banner response: a login flag, a success flag, and a message object holding
 * paging numbers and a list of banner entries. Most field names are mapped from snake_case JSON
 * keys by @SerializedName, for example page_count to pageCount and image_url_app to imageUrlApp.
 * BannerMessage and BannerData are non-static inner classes, so each instance keeps a reference to
 * an enclosing object.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataBanner implements Serializable {


    private static final long  serialVersionUID = -7058862922038230282L;
    private boolean has_login;
    /** 请求数据是否成功 */
    private boolean            success;

    /**
     * The JSON object under the key message is held here as a BannerMessage.
     */
    @SerializedName("message")
    private BannerMessage bannerMessage;

    public DataBanner() {
    }

    public BannerMessage getBannerMessage() {
        return bannerMessage;
    }

    public boolean isHas_login() {
        return has_login;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBannerMessage(BannerMessage bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    /**
     * Paging data for the banner list: the total page count, the current page index and the
     * entries of this page.
     */
    public class BannerMessage implements Serializable {

        private static final long serialVersionUID = -7152471304177465962L;
        /**
         * pageCount and currPageIndex are primitives, so they read 0 when page_count or
         * curr_page_index is not set.
         */
        @SerializedName("page_count")
        private int               pageCount;
        @SerializedName("curr_page_index")
        private int               currPageIndex;
        private List<BannerData> data;

        public int getCurrPageIndex() {
            return currPageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        /**
         * Returns the stored list itself, or null when no data was present.
         */
        public List<BannerData> getData() {
            return data;
        }

    }

    /**
     * One banner entry. All thirteen fields are strings, including the times and ids, so any
     * numeric or date use needs parsing by the caller.
     */
    public class BannerData implements Serializable {

        private static final long serialVersionUID = 7338369166512014327L;

        
        /**
         * action_value and action_type_id arrive as separate JSON keys and are kept as two
         * independent strings.
         */
        @SerializedName("action_value")
        private String            actionValue;
        @SerializedName("update_time")
        private String            updateTime;
        @SerializedName("start_time")
        private String            startTime;
        private String            title;
        @SerializedName("position_id")
        private String            positionId;
        private String            review;
        @SerializedName("image_url_app")
        private String            imageUrlApp;
        @SerializedName("create_time")
        private String            createTime;
        private String            editor;
        @SerializedName("image_url_web")
        private String            imageUrlWeb;
        @SerializedName("action_type_id")
        private String            actionTypeId;
        private String            id;
        @SerializedName("end_time")
        private String            endTime;

        /**
         * Takes every field positionally in declaration order, so swapping two adjacent string
         * arguments still compiles but fills the wrong fields. As an inner-class constructor it
         * also needs an enclosing DataBanner, as in banner.new BannerData(...).
         */
        public BannerData(String actionValue, String updateTime, String startTime, String title,
                               String positionId, String review, String imageUrlApp,
                               String createTime, String editor, String imageUrlWeb,
                               String actionTypeId, String id, String endTime) {
            super();
            this.actionValue = actionValue;
            this.updateTime = updateTime;
            this.startTime = startTime;
            this.title = title;
            this.positionId = positionId;
            this.review = review;
            this.imageUrlApp = imageUrlApp;
            this.createTime = createTime;
            this.editor = editor;
            this.imageUrlWeb = imageUrlWeb;
            this.actionTypeId = actionTypeId;
            this.id = id;
            this.endTime = endTime;
        }

        public String getActionTypeId() {
            return actionTypeId;
        }

        public String getActionValue() {
            return actionValue;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEditor() {
            return editor;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getImageUrlApp() {
            return imageUrlApp;
        }

        public String getImageUrlWeb() {
            return imageUrlWeb;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getReview() {
            return review;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
