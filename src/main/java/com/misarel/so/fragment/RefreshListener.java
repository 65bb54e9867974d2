/*
 * Pull-to-refresh handler. It builds a new list request, sends it together with a banner request,
 * then rebinds the empty view and footer, which still held the replaced request.
 */
package com.misarel.so.fragment;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class RefreshListener implements PullToRefreshView.OnRefreshListener {
    final WaterfallFragment fragment;

    RefreshListener(WaterfallFragment waterfallFragment) {
        fragment = waterfallFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.requestWaterfall();
        fragment.requestData();
        fragment.emptyView.bindListener(fragment.requestHandle);
        fragment.footer.bindRequest(fragment.requestHandle);
    }
}
