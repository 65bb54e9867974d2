package com.misarel.so.activity;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

/**
 * Delegates pull-to-refresh to postDelayedRefresh.
 */
final class MyCollectRefreshListener implements PullToRefreshView.a_2 {
	
	final MyCollectActivity myCollectActivity;
	
	MyCollectRefreshListener(final MyCollectActivity myCollectActivity) {
		this.myCollectActivity = myCollectActivity;
	}

	@Override
    public final void a() {
		MyCollectActivity.postDelayedRefresh(myCollectActivity);
    }
}
