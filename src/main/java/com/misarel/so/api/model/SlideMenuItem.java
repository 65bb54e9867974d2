/*
 * Slide menu entry with a title and sub-item labels; unlike the payload classes, it is not
 * Serializable.
 */
package com.misarel.so.api.model;

public class SlideMenuItem{
    
    private String title;
    private String[] subItems;
    
    /**
     * Keeps the given array itself, so later changes by the caller show up here.
     */
    public SlideMenuItem(String title, String[] subItems){
        this.title = title;
        this.subItems = subItems;
    }
    
    public String[] getSubItems() {
        return subItems;
    }
    
    public String getTitle(){
        return this.title;
    }
    
    public void setSubItems(String[] list){
        subItems = list;
    }
    
    public void setTitle(String txt){
        title = txt;
    }
    
}
