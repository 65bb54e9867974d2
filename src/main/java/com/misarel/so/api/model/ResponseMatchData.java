/*
 * Match report list payload. dataArr holds MatchItem entries, each describing one report (city,
 * description, image url and count, review, timestamps) and listing the StarItem entries chosen
 * for it, each with image urls, size and style attributes. Both nested types are inner classes
 * rather than static ones, so every instance is tied to an enclosing ResponseMatchData and must be
 * created through one, as in outer.new MatchItem().
 */
package com.misarel.so.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查看战报.
 */
public class ResponseMatchData extends ResponseData {

    /**
     * Extends ResponseData, so every report entry also has the base class's offset, rawJson and
     * responseBase fields alongside its own.
     */
    public class MatchItem extends ResponseData implements Serializable {

        private static final long serialVersionUID = -4406570952074898920L;

        private String city;                            // 地域
        /**
         * Creation time as a long, stored as given with no conversion or formatting here.
         */
        private long create_ts;
        private String desc;                            // 描述
        private String img_url;
        /**
         * Image count kept as its own int; nothing here ties it to the size of stars.
         */
        private int imgs_num;
        /**
         * Numeric int id, unlike the String ids used elsewhere in this package such as
         * TopicItem.navigator_id.
         */
        private int match_id;
        private String review;
        private ArrayList<StarItem> stars;              // 选中的star
        /**
         * Update time, held like create_ts as a raw long.
         */
        private long update_ts;
        
        public String getCity() {
            return city;
        }
        
        public long getCreate_ts() {
            return create_ts;
        }
        
        public String getDesc() {
            return desc;
        }
        
        public String getImg_url() {
            return img_url;
        }
        
        public int getImgs_num() {
            return imgs_num;
        }
        
        public int getMatch_id() {
            return match_id;
        }
        
        public String getReview() {
            return review;
        }
        
        public ArrayList<StarItem> getStars() {
            return stars;
        }
        
        public long getUpdate_ts() {
            return update_ts;
        }
        
        public void setCity(String city) {
            this.city = city;
        }
        
        public void setCreate_ts(long create_ts) {
            this.create_ts = create_ts;
        }
        
        public void setDesc(String desc) {
            this.desc = desc;
        }
        
        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
        
        public void setImgs_num(int imgs_num) {
            this.imgs_num = imgs_num;
        }
        
        public void setMatch_id(int match_id) {
            this.match_id = match_id;
        }
        
        public void setReview(String review) {
            this.review = review;
        }
        
        public void setStars(ArrayList<StarItem> stars) {
            this.stars = stars;
        }
        
        public void setUpdate_ts(long update_ts) {
            this.update_ts = update_ts;
        }
    }

    /**
     * One star picked for a report. Unlike MatchItem it does not extend ResponseData, so it has
     * only the fields below.
     */
    public class StarItem implements Serializable {

        private static final long serialVersionUID = -4495290324557243L;

        private String desc;                            // description
        /**
         * Image height and width are ints that default to zero until set.
         */
        private int height;
        private String img_url;                         // 地址
        private String img_url_thumb;                   // 缩略图
        private String region;                          // 地域
        private String season;                          // 季节
        /**
         * Numeric id of the star entry, an int like match_id.
         */
        private int star_id;
        private String style;                           // 风格
        private int width;
        
        public String getDesc() {
            return desc;
        }
        
        public int getHeight() {
            return height;
        }
        
        public String getImg_url() {
            return img_url;
        }
        
        public String getImg_url_thumb() {
            return img_url_thumb;
        }
        
        public String getRegion() {
            return region;
        }
        
        public String getSeason() {
            return season;
        }
        
        public int getStar_id() {
            return star_id;
        }
        
        public String getStyle() {
            return style;
        }
        
        public int getWidth() {
            return width;
        }
        
        public void setDesc(String desc) {
            this.desc = desc;
        }
        
        public void setHeight(int height) {
            this.height = height;
        }
        
        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
        
        public void setImg_url_thumb(String img_url_thumb) {
            this.img_url_thumb = img_url_thumb;
        }
        
        public void setRegion(String region) {
            this.region = region;
        }
        
        public void setSeason(String season) {
            this.season = season;
        }
        
        public void setStar_id(int star_id) {
            this.star_id = star_id;
        }
        
        public void setStyle(String style) {
            this.style = style;
        }
        
        public void setWidth(int width) {
            this.width = width;
        }
    }
    
    /**
     * Serialization id of the outer class; the nested types each declare their own.
     */
    private static final long serialVersionUID = -7254980065307387598L;
    /**
     * Report entries in the order given, null until setDataArr is called.
     */
    private ArrayList<MatchItem> dataArr;
    
    public ArrayList<MatchItem> getDataArr() {
        return dataArr;
    }
    
    public void setDataArr(ArrayList<MatchItem> dataArr) {
        this.dataArr = dataArr;
    }
}
