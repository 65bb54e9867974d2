/*
 * Scroll listener for the match list. It keeps the load-more footer's scroll handling from its
 * superclass and re-enables pull-to-refresh on every scroll callback.
 */
package com.misarel.so.fragment;

import android.widget.AbsListView;

import com.misarel.so.view.LoadMoreFooter;

final class MatchScrollListener extends LoadMoreFooter.LoadMoreScrollListener {
    final MatchFragment fragment;

    MatchScrollListener(MatchFragment matchFragment,
                        LoadMoreFooter loadMoreFooter) {
        // LoadMoreScrollListener is an inner class of LoadMoreFooter, so this qualified super call
        // binds it to the given footer.
        loadMoreFooter.super();
        fragment = matchFragment;
    }

    @Override
    public final void onScroll(
            AbsListView view,
            int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        fragment.headerView.getTop();
        fragment.mPullToRefreshView.setEnabled(true);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

    }

}
