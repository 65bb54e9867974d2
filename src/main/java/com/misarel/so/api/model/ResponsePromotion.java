package com.misarel.so.api.model;

/**
 * Promotion payload holding four url strings: a background image and a selected-star image for
 * each of male and female. Each is stored exactly as set.
 */
public class ResponsePromotion extends ResponseData {

    private static final long serialVersionUID = -4346727503468442190L;

    /**
     * 男人背景url.
     */
    private String male_bg;                             
    
    /**
     * 男人选中的star url.
     */
    private String male_sp;                             
    
    /**
     * 女人背景url.
     */
    private String female_bg;                           
    
    /**
     * 女人选中的star url.
     */
    private String female_sp;
    
    /**
     * Each getter returns its field unchanged, null until set. Nothing here checks the url format
     * or pairs the male and female values.
     */
    public String getFemale_bg() {
        return female_bg;
    }
    
    public String getFemale_sp() {
        return female_sp;
    }
    
    public String getMale_bg() {
        return male_bg;
    }
    
    public String getMale_sp() {
        return male_sp;
    }
    
    public void setFemale_bg(String female_bg) {
        this.female_bg = female_bg;
    }
    
    public void setFemale_sp(String female_sp) {
        this.female_sp = female_sp;
    }
    
    public void setMale_bg(String male_bg) {
        this.male_bg = male_bg;
    }
    
    public void setMale_sp(String male_sp) {
        this.male_sp = male_sp;
    }
}
