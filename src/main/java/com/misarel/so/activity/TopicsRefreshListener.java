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
    	// Order kept as written: loadTopics, then cancelRequest, then both views are given the
    	// current request.
    	topicsActivity.loadTopics();
    	topicsActivity.cancelRequest();
    	topicsActivity.emptyView.bindListener(topicsActivity.request);
    	topicsActivity.scrollLoader.bindRequest(topicsActivity.request);
    }
}
