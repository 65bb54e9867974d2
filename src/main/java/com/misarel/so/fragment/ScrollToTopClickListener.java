/*
 * Handles the floating toolkit's scroll-to-top button by calling setForceTop on the grid and
 * setting the adapter again; it does nothing until onCreateView has created both.
 */
package com.misarel.so.fragment;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener {
    final WaterfallSearchFragment fragment;

    ScrollToTopClickListener(WaterfallSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.gridView != null) {
            if (fragment.adapter != null) {
                fragment.gridView.setForceTop();
                fragment.gridView.setAdapter(fragment.adapter);
            }
        }
    }
};
