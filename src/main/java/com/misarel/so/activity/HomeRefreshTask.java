package com.misarel.so.activity;

/**
 * Runs refreshHomeData for the home screen.
 */
final class HomeRefreshTask implements Runnable {
	
	final HomeActivity homeActivity;
	
	HomeRefreshTask(final HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void run() {
		HomeActivity.refreshHomeData(homeActivity);
	}

}
