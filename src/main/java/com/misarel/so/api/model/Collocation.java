/*
 * Serializable, read-only holder of three strings: count, key and text. Nothing in this class
 * assigns them.
 */
package com.misarel.so.api.model;

import java.io.Serializable;

public class Collocation implements Serializable {

    private static final long serialVersionUID = 8085760229168746750L;
    private String count;
    private String key;
    private String text;
    
    public String getCount() {
        return count;
    }
    public String getKey() {
        return key;
    }
    public String getText() {
        return text;
    }

}
