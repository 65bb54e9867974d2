/*
 * On pull-to-refresh, rebuilds the fragment's request, rebinds the footer to it and sends it;
 * loadData must run first so both later steps use the new request.
 */
package com.misarel.so.fragment;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class PullRefreshListener implements PullToRefreshView.OnRefreshListener {
    final WaterfallSearchFragment fragment;

    PullRefreshListener(WaterfallSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadData();
        fragment.footerView.bindRequest(fragment.currentRequest);
        fragment.sendCurrentRequest();
    }
};
