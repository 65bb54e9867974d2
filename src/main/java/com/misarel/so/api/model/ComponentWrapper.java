/*
 * Wraps one ComponentBase together with its render position (x, y), size and a timestamp, all as
 * strings. getComponent never returns null: a missing component is replaced by a fresh empty
 * ComponentBase, and both getActionType and toString go through it. Gson maps JSON imageWidth and
 * imageHeight onto width and height.
 */
package com.misarel.so.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComponentWrapper implements Serializable {

    private static final long    serialVersionUID = 71674997902852746L;
    /** 某组页面数据组件 */
    private ComponentBase        component;
    /** 数据组件渲染位置x */
    private String               x;
    /** 数据组件渲染位置y */
    private String               y;
    /** 数据组件渲染宽度 */
    @SerializedName("imageWidth")
    private String               width;
    /** 数据组件渲染高度 */
    @SerializedName("imageHeight")
    private String               height;

    private String               timestamp;

    public ComponentWrapper(ComponentBase component) {
        this.component = component;
    }

    public ComponentWrapper(String width, String height, ComponentBase component) {
        this.width = width;
        this.height = height;
        this.component = component;
    }
    
    /**
     * Returns the wrapped action's type, or "" when the action or its type is null. For example, a
     * wrapper built with a null component yields "", because the substitute ComponentBase has no
     * action.
     */
    public String getActionType() {
        if(getComponent() != null && getComponent().getAction() != null && 
                getComponent().getAction().getActionType() != null) {
            return getComponent().getAction().getActionType();
        }
        return "";
    }

    public ComponentBase getComponent() {
        // The substitute is a new object on each call and is never stored, so changes made to it
        // are lost.
        return component == null ? new ComponentBase() : component;
    }

    public String getHeight() {
        return height;
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    public String getWidth() {
        return width;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    /**
     * ComponentBase does not override toString, so the component prints as its default object
     * text. The timestamp is left out.
     */
    @Override
    public String toString() {
        return String.format("Component: %s, x: %s, y: %s, width: %s, height: %s ",
                             getComponent(), getX(), getY(), getWidth(), getHeight());
    }

}
