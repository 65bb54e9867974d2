/*
 * Forwards each pull-to-refresh on the collection screen to the activity's static
 * postDelayedRefresh, passing the activity, so all of the refresh logic lives there.
 */
package com.misarel.so.activity;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

/**
 * Delegates pull-to-refresh to postDelayedRefresh.
 */
final class MyCollectRefreshListener implements PullToRefreshView.OnRefreshListener {
	
	final MyCollectActivity myCollectActivity;
	
	MyCollectRefreshListener(final MyCollectActivity myCollectActivity) {
		this.myCollectActivity = myCollectActivity;
	}

	@Override
    public final void onRefresh() {
		MyCollectActivity.postDelayedRefresh(myCollectActivity);
    }
}
