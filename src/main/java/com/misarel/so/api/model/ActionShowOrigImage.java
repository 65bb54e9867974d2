/*
 * Action model holding one image URL; ActionFactory sends it to PhotoViewActivity as the "action"
 * extra.
 */
package com.misarel.so.api.model;

/** 查看原图 */
public class ActionShowOrigImage extends ActionBase {

    private static final long serialVersionUID = -2861409365713522346L;

    /** 图片地址 */
    private String imageUrl;

    public ActionShowOrigImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
