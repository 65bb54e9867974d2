/*
 * Pull-to-refresh handler: each pull rebuilds and sends the match list request through the
 * fragment's loadData.
 */
package com.misarel.so.fragment;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class MatchRefreshListener implements PullToRefreshView.OnRefreshListener {
    final MatchFragment fragment;

    MatchRefreshListener(MatchFragment matchFragment) {
        fragment = matchFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadData();
    }
}
