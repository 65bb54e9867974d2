package com.misarel.so.activity;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

/**
 * Pull-to-refresh handler for the topics screen.
 */
final class TopicsRefreshListener implements PullToRefreshView.OnRefreshListener {
	
	final TopicsActivity topicsActivity;
	
	TopicsRefreshListener(TopicsActivity topicsActivity) {
		this.topicsActivity = topicsActivity;
	}

	@Override
    public final void onRefresh() {
    	// A new request is created and sent, then both views are given it.
    	topicsActivity.createTopicsRequest();
    	topicsActivity.sendRequest();
    	topicsActivity.emptyView.bindListener(topicsActivity.request);
    	topicsActivity.scrollLoader.bindRequest(topicsActivity.request);
    }
}
