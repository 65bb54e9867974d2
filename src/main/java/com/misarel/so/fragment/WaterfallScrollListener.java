/*
 * Scroll listener for the waterfall grid. It keeps the footer's load-more handling and enables
 * pull-to-refresh only while the banner's top is not above the top of the list.
 */
package com.misarel.so.fragment;

import android.widget.AbsListView;

import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LoadMoreFooter.LoadMoreScrollListener;

final class WaterfallScrollListener extends LoadMoreScrollListener {

    final WaterfallFragment fragment;

    WaterfallScrollListener(WaterfallFragment fragment, LoadMoreFooter footer) {
        // This is a qualified superclass call: LoadMoreScrollListener is an inner class of
        // LoadMoreFooter, so the call binds this listener to the given footer.
        footer.super();
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    /**
     * @descreption 在滚动到一定距离的时候禁止掉pulltofresh的事件
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // For example, after the grid scrolls 40 px the banner's top is -40, so refresh is
        // disabled and a downward drag scrolls the grid back instead.
        if (fragment.bannerView.getTop() >= 0) {
            fragment.refreshView.setEnabled(true);
        } else {
            fragment.refreshView.setEnabled(false);
        }
    }
}
