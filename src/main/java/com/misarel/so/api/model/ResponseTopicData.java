/*
 * Topic list payload: dataArr holds TopicItem entries in the order given, null until set.
 */
package com.misarel.so.api.model;

import java.util.ArrayList;

/**
 * 专辑.
 */
public class ResponseTopicData extends ResponseData {

    private static final long serialVersionUID = -3733264175458245183L;

    private ArrayList<TopicItem> dataArr;
    
    public ArrayList<TopicItem> getDataArr() {
        return dataArr;
    }
    
    public void setDataArr(ArrayList<TopicItem> dataArr) {
        this.dataArr = dataArr;
    }
}
