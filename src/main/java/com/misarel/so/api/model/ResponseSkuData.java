/*
 * SKU payload pairing one color string with a list of ComponentStarItem.DataItem entries. It
 * reuses that item type instead of declaring its own, and both fields are null until set.
 */
package com.misarel.so.api.model;

import java.util.ArrayList;

/**
 * 查看Sku.
 */
public class ResponseSkuData extends ResponseData {

    private static final long serialVersionUID = -7574493420892590117L;

    /**
     * 颜色.
     */
    private String color;
    
    /**
     * sku.
     */
    private ArrayList<ComponentStarItem.DataItem> dataArr;
    
    public String getColor() {
        return color;
    }
    
    public ArrayList<ComponentStarItem.DataItem> getDataArr() {
        return dataArr;
    }
    
    public void setColor(String color) {
        this.color = color;
    }
    
    public void setDataArr(ArrayList<ComponentStarItem.DataItem> dataArr) {
        this.dataArr = dataArr;
    }
}
