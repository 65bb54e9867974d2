package com.misarel.so.activity;

/**
 * Clears the exit notice of the main fragment group.
 */
final class MainTabLoadTask implements Runnable {
	
	final MainFragmentGroup mainFragmentGroup;
	
	MainTabLoadTask(final MainFragmentGroup mainFragmentGroup) {
		this.mainFragmentGroup = mainFragmentGroup;
	}
	
	@Override
	public final void run() {
		mainFragmentGroup.exitToast = null;
	}

}
