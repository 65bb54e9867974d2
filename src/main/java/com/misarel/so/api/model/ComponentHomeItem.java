/*
 * Serializable model of one home-page star item: a name, an image URL, an image count and an image
 * size, readable through getters only.
 */
package com.misarel.so.api.model;

import java.io.Serializable;

/**
 * 首页明星 item.
 */
public class ComponentHomeItem implements Serializable {

    private static final long serialVersionUID = -1930785561950637305L;

    private String name;

    private String image_url;

    /** 图片张数 */
    private String image_total;

    /**
     * Width and height are held as text, not numbers, so any size arithmetic must parse them
     * first.
     */
    private String width;

    private String height;

    public String getHeight() {
        return height;
    }

    public String getImage_total() {
        return image_total;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getWidth() {
        return width;
    }
}
