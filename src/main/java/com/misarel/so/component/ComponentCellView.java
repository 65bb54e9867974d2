/*
 * A RelativeLayout that inflates the single-cell layout and loads a ComponentCell's image URL into
 * its ImageView through ImageUtil; destroy clears that image, while adapte and initUIForActivity
 * do nothing.
 */
package com.misarel.so.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.misarel.so.R;
import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ComponentCell;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.util.ImageUtil;

/**
 * 单个样式
 */
public class ComponentCellView extends RelativeLayout implements
    ComponentBehavior {
  private ImageView imageView;
  private LinearLayout layout;

  /**
   * ComponentFactory looks up this (Context, AttributeSet) signature by reflection and passes a
   * null AttributeSet, as its fallback path also does.
   */
  public ComponentCellView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    LayoutInflater inflater =
        (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_component_cell, this);

    imageView = (ImageView) findViewById(R.id.view_component_cell_id);
    layout = (LinearLayout) findViewById(R.id.view_component_cell_ll);
  }

  @Override
  public void adapte(ComponentWrapper cellModel) {
  }

  @Override
  public void destroy() {
    ImageUtil.clearImageView(imageView);
  }

  /**
   * Exposes the inner ImageView so callers can work on the loaded image directly.
   */
  public ImageView getCellViewImageView() {
    return imageView;
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void initUI(ComponentBase cellInfo) {
    // Any other model type, including null, is ignored and the current image stays.
    if (!(cellInfo instanceof ComponentCell)) {
      return;
    }
    ComponentCell info = (ComponentCell) cellInfo;
    ImageUtil.displayImage(info.getUrl(), imageView);
  }

  @Override
  public void initUIForActivity(int activityType) {
  }
}
