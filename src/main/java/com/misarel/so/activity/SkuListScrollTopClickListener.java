/*
 * Scroll-to-top button. When both the grid and its adapter exist, it sets the grid's force-top
 * flag and sets the adapter again, so the grid is rebuilt with that flag in effect.
 */
package com.misarel.so.activity;

import android.view.View;

final class SkuListScrollTopClickListener implements View.OnClickListener {
    final SkuListActivity activity;

    SkuListScrollTopClickListener(SkuListActivity skuListActivity)
    {
        this.activity = skuListActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if ((activity.gridView != null) && (activity.adapter != null))
        {
            activity.gridView.setForceTop();
            activity.gridView.setAdapter(activity.adapter);
        }
    }
}
