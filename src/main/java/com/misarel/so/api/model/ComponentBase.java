/*
 * Serializable data component holding one action, a list of actions, a component type, and image
 * width and height. Gson maps the JSON keys imageWidth, imageHeight and itemType onto width,
 * height and componentType.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** 数据组件 */
public class ComponentBase implements Serializable {
    private static final long serialVersionUID = 5820616942112099464L;
    /** 图片宽度 */
    @SerializedName("imageWidth")
    private String            width;
    /** 图片高度 */
    @SerializedName("imageHeight")
    private String            height;

    private ActionBase        action;

    /**
     * Both constructors leave this null, and getActions returns the list itself.
     */
    private ArrayList<ActionBase>        actions;

    /** 数据item类型 */
    @SerializedName("itemType")
    private String            componentType;

    public ComponentBase() {

    }

    /**
     * Stores only the given action. componentType, width, height and actions stay null.
     */
    public ComponentBase(ActionBase action) {
        this.action = action;
    }

    public ActionBase getAction() {
        return action;
    }

    public ArrayList<ActionBase> getActions() {
        return actions;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public void setAction(ActionBase action) {
        this.action = action;
    }

    /**
     * 
     * @param componentType
     *            数据item类型
     */
    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
}
