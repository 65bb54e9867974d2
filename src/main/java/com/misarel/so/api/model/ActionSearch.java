/*
 * Action carrying a search keyword and an integer tag. The keyword is set only through the
 * constructor, and tag starts at 0.
 */
package com.misarel.so.api.model;

public class ActionSearch extends ActionBase {

    private static final long serialVersionUID = -6178882390861502107L;

    /** 搜索关键字 */
    private String keyword;

    private int     tag;

    public ActionSearch() {

    }

    public ActionSearch(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
    
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

}
