/*
 * Bundles one ComponentWrapper with its ComponentBase, a Context and an activity type so a caller
 * can build the component's view through ComponentFactory and bind the component's action to a
 * view. Only the three-argument constructor builds ActionBehavior objects through ActionFactory,
 * so initAction does nothing for an instance made by the two-argument one. The remaining fields
 * are plain state set and read through accessors.
 */
package com.misarel.so.component;

import android.content.Context;
import android.view.View;

import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ActionBase;
import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.util.LogUtil;
import com.misarel.so.component.action.ActionBehavior;
import com.misarel.so.component.action.ActionFactory;

import java.util.ArrayList;

public class WodfanComponent {
  public static final String TAG = "WodfanComponent";

  public static void initComponentWrapperAction(ComponentBase componentBase,
      ArrayList<ActionBase> actionBases) {
  }

  public static void initComponentWrapperAction(WodfanComponent component) {
    if (component.getComponentBase() != null) {
      component.getComponentBase().getActions();
      component.getComponentBase();
    }
  }

  private ActionBase actionBase;

  private int activityType;
  private Context mContext;

  private ComponentBase componentBase;
  private ComponentWrapper componentWrapper;
  /**
   * Held for callers: nothing in this class reads the handler or viewpagingComponents beyond their
   * getters.
   */
  private ApiRequest handler;
  private ArrayList<ComponentWrapper> viewpagingComponents;
  private ActionBehavior action;
  private ArrayList<ActionBehavior> actions;

  /**
   * Requires a wrapper whose component is non-null, since getAction is called on it directly;
   * activityType starts at 0.
   */
  public WodfanComponent(Context context,ComponentWrapper componentWrapper) {
    this.mContext = context;
    this.componentWrapper = componentWrapper;
    this.componentBase = componentWrapper.getComponent();
    this.activityType = 0;
    setActionBase(componentBase.getAction());
  }

  public WodfanComponent(Context context, ComponentWrapper componentWrapper,
      int activityType) {
    this.mContext = context;
    this.componentWrapper = componentWrapper;
    this.componentBase = componentWrapper.getComponent();
    // A wrapper without a component is only logged, which leaves componentBase, action and actions
    // null.
    if(componentBase != null){
      action = ActionFactory.create(componentBase.getAction());
      actions = ActionFactory.create(componentBase.getActions());
    }else{
      LogUtil.logDebug(TAG, componentWrapper.toString());
    }
    this.activityType = activityType;
    
    if (componentBase != null) {
      setActionBase(componentBase.getAction());
    }
  }

  /**
   * Uses the activity type at call time, so setActivityType must come first to change it; the
   * result is never null because create falls back to a ComponentCellView.
   */
  public ComponentBehavior generateComponent() {
    return ComponentFactory.create(mContext,componentWrapper, activityType);
  }

  /**
   * @return the actionBase
   */
  public ActionBase getActionBase() {
    return actionBase;
  }

  /**
   * @return the activityType
   */
  public int getActivityType() {
    return activityType;
  }

  /**
   * @return the componentBase
   */
  public ComponentBase getComponentBase() {
    return componentBase;
  }

  /**
   * 获取component类型，效果等于componentBase.getComponentType()
   * 
   * @return
   */
  public String getComponentType() {
    // Requires componentBase to be non-null.
    return componentBase.getComponentType();
  }

  /**
   * @return the componentWrapper
   */
  public ComponentWrapper getComponentWrapper() {
    return componentWrapper;
  }

  /**
   * @return the handler
   */
  public ApiRequest getHandler() {
    return handler;
  }

  /**
   * @return the viewpagingComponents
   */
  public ArrayList<ComponentWrapper> getViewpagingComponents() {
    return viewpagingComponents;
  }

  /**
   * 初始化Action
   */
  public void initAction(View v) {
    // handleAction receives the component's own ActionBase rather than the actionBase field, so
    // setActionBase does not change what is handled here.
    if(action != null && v != null && componentBase != null){
      action.handleAction(v, componentBase.getAction(), this);
    }
    if(actions != null && v != null){
    }
  }

  /**
   * Within this class only getActionBase reads this value.
   */
  public void setActionBase(ActionBase actionBase) {
    this.actionBase = actionBase;
  }

  /**
   * @param activityType
   *          the activityType to set
   */
  public void setActivityType(int activityType) {
    this.activityType = activityType;
  }

  /**
   * @param handler
   *          the handler to set
   */
  public void setHandler(ApiRequest handler) {
    this.handler = handler;
  }

  /**
   * @param viewpagingComponents
   *          the viewpagingComponents to set
   */
  public void setViewpagingComponents(
      ArrayList<ComponentWrapper> viewpagingComponents) {
    this.viewpagingComponents = viewpagingComponents;
  }
}
