/*
 * Scroll-to-top handler. It calls setForceTop on the grid and re-attaches the same adapter so the
 * grid lays out again, and it does nothing until onCreateView has created both.
 */
package com.misarel.so.fragment;

import android.view.View;

final class ToolkitClickListener implements View.OnClickListener {
    final WaterfallFragment fragment;

    ToolkitClickListener(WaterfallFragment waterfallFragment) {
        fragment = waterfallFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.gridView != null && fragment.adapter != null) {
            fragment.gridView.setForceTop();
            fragment.gridView.setAdapter(fragment.adapter);
        }
    }
}
