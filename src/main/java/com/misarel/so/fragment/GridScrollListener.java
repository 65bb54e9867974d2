/*
 * Scroll listener for the match waterfall grid. It keeps the footer's load-more handling and
 * allows pull-to-refresh only while the grid's blank header sits at or below the top edge.
 */
package com.misarel.so.fragment;

import android.widget.AbsListView;

import com.misarel.so.view.LoadMoreFooter;

final class GridScrollListener extends LoadMoreFooter.LoadMoreScrollListener {
    final MatchWaterfallFragment waterfallFragment;

    GridScrollListener(MatchWaterfallFragment fragment, LoadMoreFooter loadMoreFooter) {
        // LoadMoreScrollListener is an inner class of LoadMoreFooter, so its constructor must be
        // bound to this footer instance.
        loadMoreFooter.super();
        this.waterfallFragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // The parent handling runs first, so load-more detection still happens before the refresh
        // toggle.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // A top of 0 or more means the header row is fully shown. A top of -12 after scrolling
        // down disables refresh.
        if (waterfallFragment.headerView.getTop() >= 0) {
            waterfallFragment.refreshView.setEnabled(true);
        } else {
            waterfallFragment.refreshView.setEnabled(false);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }
}
