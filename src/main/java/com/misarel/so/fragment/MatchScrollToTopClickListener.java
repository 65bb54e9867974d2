/*
 * Click handler for the toolkit's scroll-to-top button. It returns the grid to its start by
 * forcing the top position and setting the same adapter again.
 */
package com.misarel.so.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

final class MatchScrollToTopClickListener implements View.OnClickListener {
    final MatchWaterfallFragment waterfallFragment;

    MatchScrollToTopClickListener(MatchWaterfallFragment fragment) {
        this.waterfallFragment = fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onClick(View v) {
        // Both are created in onCreateView, and a click before that does nothing.
        if (waterfallFragment.gridView != null && waterfallFragment.adapter != null) {
            waterfallFragment.gridView.setForceTop();
            waterfallFragment.gridView.setAdapter(waterfallFragment.adapter);
        }
    }
}
