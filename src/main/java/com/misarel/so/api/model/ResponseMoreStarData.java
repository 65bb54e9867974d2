package com.misarel.so.api.model;

import java.util.ArrayList;

/**
 * Payload with one list of star home items, stored in the field star but exposed through
 * getContent and setContent.
 */
public class ResponseMoreStarData extends ResponseData {

    private static final long serialVersionUID = -8730449337208334619L;

    private ArrayList<ComponentHomeItem> star;
    
    public ArrayList<ComponentHomeItem> getContent() {
        return star;
    }
    
    public void setContent(ArrayList<ComponentHomeItem> content) {
        this.star = content;
    }
    
}
