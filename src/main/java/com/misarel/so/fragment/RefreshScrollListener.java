/*
 * Keeps the footer's load-more scroll handling and adds one rule: pull-to-refresh works only while
 * the grid's blank header is at or below the top edge.
 */
package com.misarel.so.fragment;

import android.widget.AbsListView;

import com.misarel.so.view.LoadMoreFooter;

final class RefreshScrollListener extends LoadMoreFooter.LoadMoreScrollListener {
    final WaterfallSearchFragment fragment;

    RefreshScrollListener(WaterfallSearchFragment fragment, LoadMoreFooter footer) {
        // LoadMoreScrollListener is an inner class of LoadMoreFooter, so its constructor needs the
        // footer as the enclosing instance.
        footer.super();
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        super.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        if(fragment.headerView.getTop() >= 0){
            //表示下拉列表中的第一个Item是完全可见的
            fragment.refreshView.setEnabled(true);
        }else{
            fragment.refreshView.setEnabled(false);
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view,scrollState);
    }
}
