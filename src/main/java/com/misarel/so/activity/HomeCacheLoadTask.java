package com.misarel.so.activity;

/**
 * Loads cached home data, then calls pullToRefresh.c().
 */
final class HomeCacheLoadTask implements Runnable {
	
	final HomeActivity homeActivity;
	
	HomeCacheLoadTask(final HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void run() {
		HomeActivity.loadHomeCache(homeActivity);
		homeActivity.pullToRefresh.c();
	}

}
