/*
 * Turns a component's type string into a view: keys from ComponentType map to a class name for
 * reflective construction and to an int view type, and create falls back to a ComponentCellView
 * when construction fails. Static sizing helpers then fit the view's layout params from the
 * wrapper's width, height, x and y strings. Both lookup maps are static and filled on first use
 * when empty, so a new type has to be added in putComponentClassName and putComponentTypeInt.
 */
package com.misarel.so.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.misarel.so.api.model.ComponentWrapper;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 根据样式名称，加载样式，然后传入样式信息
 */
public class ComponentFactory {
  /**
   * Each constant carries the lowercase key used in both maps, and toString returns it: CELL gives
   * "cell".
   */
  public static enum ComponentType {
    INVALID("invalid"), CELL("cell"), STAR("star");

    private String type;

    ComponentType(String type) {
      this.type = type;
    }

    @Override
    public final String toString() {
      return type.toString();
    }
  }

  /**
   * Chooses which parent dimension changeComponentSize keeps and which one it derives from the
   * item's aspect ratio.
   */
  public static enum LayoutType {
    WIDTH_FIXED, HEIGHT_FIXED, BOTH_FIXED;
  }

  // Component type
  public static final int COMPONENT_TYPE_INVALIDTYPE_INT = -1;
  public static final int COMPONENT_TYPE_CELL_INT = 1;
  public static final int COMPONENT_TYPE_STAR_INT = 2;
  public static final String COMPONENT_TYPE_IDENTIFIER = "itemType";

  private static HashMap<String, Integer> COMPONENT_TYPE_INT =
      new HashMap<String, Integer>();
  /**
   * Holds only "cell" and "star" once filled, so "invalid" finds no class name while the type map
   * gives it -1.
   */
  private static HashMap<String, String> COMPONENT_CLASSNAME =
      new HashMap<String, String>();

  /**
   * Moves existing RelativeLayout.LayoutParams by the wrapper's x and y strings truncated to int,
   * so "12.7" becomes a margin of 12; nothing changes when the view has no params yet or either
   * coordinate is null.
   */
  public static void changeComponentPosition(ComponentBehavior cellView,
      ComponentWrapper componentWrapper) {
    if (cellView != null) {
      if (componentWrapper != null && componentWrapper.getX() != null
          && componentWrapper.getY() != null) {
        if (cellView.getView().getLayoutParams() != null) {
          ((RelativeLayout.LayoutParams) cellView.getView().getLayoutParams()).leftMargin =
              Float.valueOf(componentWrapper.getX()).intValue();
          ((RelativeLayout.LayoutParams) cellView.getView().getLayoutParams()).topMargin =
              Float.valueOf(componentWrapper.getY()).intValue();
        }
      }
    }
  }

  /**
   * Keeps the given width and derives the height from the wrapper's height/width ratio: for height
   * "300", width "200" and width 400, the ratio is 1.5 and the height 600.
   */
  public static void changeComponentSize(ComponentBehavior cellView,
      ComponentWrapper componentWrapper, int width) {
    // 固定宽度，高度自适应
    int height = 0;
    // Without both sizes there is no ratio, so the view fills the parent's width and wraps its
    // content height.
    if (componentWrapper.getHeight() == null
        || componentWrapper.getWidth() == null) {
      height = LinearLayout.LayoutParams.WRAP_CONTENT;
      LinearLayout.LayoutParams lllp =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
      cellView.getView().setLayoutParams(lllp);
    } else {
      float size =
          Float.valueOf(componentWrapper.getHeight())
              / Float.valueOf(componentWrapper.getWidth());
      height = (int) (size * width);
      if (cellView.getView().getLayoutParams() == null) {
        LinearLayout.LayoutParams lllp =
            new LinearLayout.LayoutParams(width, height);
        cellView.getView().setLayoutParams(lllp);
      } else {
        // Existing params are edited in place rather than replaced, so their type and other fields
        // are kept.
        cellView.getView().getLayoutParams().height = height;
        cellView.getView().getLayoutParams().width = width;
      }
    }
  }

  /**
   * Expects both wrapper sizes as numeric strings. HEIGHT_FIXED keeps parentHeight, WIDTH_FIXED
   * keeps parentWidth, and BOTH_FIXED keeps the height for tall or square items and the width for
   * wide ones; for height "300", width "200" and parentHeight 600 under HEIGHT_FIXED, size is 1.5
   * and the width 400.
   */
  public static void changeComponentSize(ComponentBehavior cellView,
      ComponentWrapper componentWrapper, LayoutType layoutType,
      int parentWidth, int parentHeight, String className) {
    int width = 0;
    int height = 0;
    float size =
        Float.valueOf(componentWrapper.getHeight())
            / Float.valueOf(componentWrapper.getWidth());
    switch (layoutType) {
    case HEIGHT_FIXED:
      width = (int) (parentHeight / size);
      height = parentHeight;
      break;
    case WIDTH_FIXED:
      width = parentWidth;
      height = (int) (parentWidth * size);
      break;
    case BOTH_FIXED:
      if (Float.valueOf(componentWrapper.getHeight()) >= Float
          .valueOf(componentWrapper.getWidth())) {
        width = (int) (parentHeight / size);
        height = parentHeight;
      } else {
        width = parentWidth;
        height = (int) (parentWidth * size);
      }
      break;
    default:
      break;
    }
    if (cellView.getView().getLayoutParams() == null) {
      // New params are made only when className equals the simple name of Gallery.LayoutParams,
      // which is "LayoutParams"; with any other name a view without params stays without them.
      if (TextUtils.equals(className, Gallery.LayoutParams.class
          .getSimpleName())) {
        Gallery.LayoutParams lllp = new Gallery.LayoutParams(width, height);
        cellView.getView().setLayoutParams(lllp);
      }
    } else {
      cellView.getView().getLayoutParams().height = height;
      cellView.getView().getLayoutParams().width = width;
    }
  }

  /**
   * Never returns null. Only a reflectively built view receives the wrapper through adapte and the
   * activity type through initUIForActivity; the ComponentCellView fallback for a null wrapper,
   * null component or failed lookup gets neither, and initUI is not called here.
   */
  public static ComponentBehavior create(Context context,
      ComponentWrapper componentWrapper, int activityType) {
    ComponentBehavior cellContent = null;
    if (componentWrapper != null && componentWrapper.getComponent() != null) {
      cellContent =
          getComponentReflection(context, componentWrapper.getComponent()
              .getComponentType());
      if (cellContent != null && componentWrapper != null) {
        cellContent.adapte(componentWrapper);
        cellContent.initUIForActivity(activityType);
      }
    }
    if (cellContent == null) {
      cellContent = new ComponentCellView(context, null);
    }
    return cellContent;
  }

  public static ComponentBehavior getComponentReflection(Context context,
      String name) {
    ComponentBehavior cellView = null;
    if (COMPONENT_CLASSNAME == null || COMPONENT_CLASSNAME.size() <= 0) {
      putComponentClassName();
    }
    String className = null;
    // An empty name leaves className null, so Class.forName throws and the catch yields null; a
    // name with no registered class returns null at once.
    if (!TextUtils.isEmpty(name)) {
      className = COMPONENT_CLASSNAME.get(name);
      if (TextUtils.isEmpty(className)) {
        return null;
      }
    }
    try {
      // The class needs a (Context, AttributeSet) constructor and must implement
      // ComponentBehavior; a missing class or constructor, a throwing constructor or a failed cast
      // all end in the catch with a null result.
      Class<?> clazz = Class.forName(className);
      Constructor<?> cons =
          clazz.getDeclaredConstructor(Context.class, AttributeSet.class);
      cons.setAccessible(true);
      cellView =
          (ComponentBehavior) cons.newInstance(new Object[] {
              context, null
          });
    }
    catch (Exception e) {

    }
    return cellView;
  }

  public static int getComponentType(ComponentWrapper componentWrapper) {
    String type = componentWrapper.getComponent() != null
        ? componentWrapper.getComponent().getComponentType() : null;
    if (COMPONENT_TYPE_INT == null || COMPONENT_TYPE_INT.size() <= 0) {
      putComponentTypeInt();
    }
    // Returns COMPONENT_TYPE_INVALIDTYPE_INT (-1, a view type lists do not recycle) when there is
    // no component or its type string is null or unregistered.
    Integer typeInt = type != null ? COMPONENT_TYPE_INT.get(type) : null;
    return typeInt != null ? typeInt : COMPONENT_TYPE_INVALIDTYPE_INT;
  }

  /**
   * A fixed count of 50 view types, above the registered type ints 1 and 2.
   */
  public static int getComponentTypeCount() {
    return 50;
  }

  private static void putComponentClassName() {
    COMPONENT_CLASSNAME.put(ComponentType.CELL.toString(),
        ComponentCellView.class.getName());
    COMPONENT_CLASSNAME.put(ComponentType.STAR.toString(),
        ComponentStarView.class.getName());
    // 注册新的组合组组件类型
  }

  private static void putComponentTypeInt() {
    COMPONENT_TYPE_INT.put(ComponentType.INVALID.toString(),
        COMPONENT_TYPE_INVALIDTYPE_INT);
    COMPONENT_TYPE_INT.put(ComponentType.CELL.toString(),
        COMPONENT_TYPE_CELL_INT);
    COMPONENT_TYPE_INT.put(ComponentType.STAR.toString(),
        COMPONENT_TYPE_STAR_INT);
    // 注册新的组合组组件类型
  }
}
