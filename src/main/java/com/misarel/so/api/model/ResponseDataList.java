/*
 * List payload whose JSON key "aggregation" fills collocation through Gson's SerializedName. Its
 * component list dataArr is wrapped into ComponentWrapper items on first request.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 自动生成的列表页的列表元素数据
 */
public class ResponseDataList extends ResponseData {

    private static final long serialVersionUID = 1111152755715243462L;

    @SerializedName("aggregation")
    private ArrayList<Collocation> collocation;
    
    private ArrayList<ComponentBase> dataArr;
    
    private ArrayList<ComponentWrapper> items;
    
    public ArrayList<Collocation> getCollocation() {
        return collocation;
    }
    
    public ArrayList<ComponentBase> getDataArr() {
        return dataArr;
    }
    
    /**
     * Builds items lazily on the first call when none were set and dataArr exists, wrapping each
     * component with its own width and height, then caches the result. Later changes to dataArr
     * are therefore not reflected. Returns null when both are null.
     */
    public ArrayList<ComponentWrapper> getItems() {
        if (items == null && dataArr != null) {
            ArrayList<ComponentWrapper> list = new ArrayList<ComponentWrapper>(dataArr.size());
            
            for (int i = 0; i < dataArr.size(); i++) {
                ComponentBase base = dataArr.get(i);
                list.add(new ComponentWrapper(base.getWidth(), base.getHeight(), base));
            }
            setItems(list);
        }
        return items;
    }
    
    public void setItems(ArrayList<ComponentWrapper> items) {
        this.items = items;
    }
}
