package com.misarel.so.activity;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

/**
 * Pull-to-refresh handler for the star detail screen.
 */
final class StarDetailRefreshListener implements PullToRefreshView.OnRefreshListener {
	
	final StarDetailActivtiy starDetailActivity;
	
	StarDetailRefreshListener(StarDetailActivtiy starDetailActivity) {
		this.starDetailActivity = starDetailActivity;
	}

	@Override
    public final void onRefresh() {
    	// A new request is created and sent, then both views are given it.
    	starDetailActivity.createStarsRequest();
    	starDetailActivity.sendRequest();
    	starDetailActivity.emptyView.bindListener(starDetailActivity.request);
    	starDetailActivity.scrollLoader.bindRequest(starDetailActivity.request);
    }
}
