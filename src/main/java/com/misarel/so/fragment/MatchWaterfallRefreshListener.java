/*
 * Pull-to-refresh handler for the match waterfall. Each pull builds a new first-page match-list
 * request and stores it as pendingRequest, so responses to older requests are ignored. It then
 * sends the request and binds it to the footer.
 */
package com.misarel.so.fragment;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class MatchWaterfallRefreshListener implements PullToRefreshView.OnRefreshListener {
    final MatchWaterfallFragment waterfallFragment;

    MatchWaterfallRefreshListener(MatchWaterfallFragment fragment) {
        this.waterfallFragment = fragment;
    }

    @Override
    public final void onRefresh() {
        waterfallFragment.pendingRequest = RequestCache.createRequest(ApiRequestFactory
                .getInstance().matchListRequest("0", "4", false), waterfallFragment);
        ApiRequestFactory.getInstance().sendSignedPaged(waterfallFragment.pendingRequest);
        // The footer is rebound, so it uses the same request that the fragment now accepts
        // responses for.
        waterfallFragment.footer.bindRequest(waterfallFragment.pendingRequest);
    }
}
