/*
 * Contract each component view meets so ComponentFactory can build it by reflection, hand it
 * wrapper and activity data, and expose its View.
 */
package com.misarel.so.component;

import android.view.View;

import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ComponentWrapper;

public interface ComponentBehavior {
  public void adapte(final ComponentWrapper cellModel);

  public void destroy();

  public View getView();

  public void initUI(final ComponentBase model);

  public void initUIForActivity(int activityType);
}
