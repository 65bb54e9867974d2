package com.misarel.so.activity;

/**
 * Runs loadTabs for the main fragment group.
 */
final class MainTabLoadTask implements Runnable {
	
	final MainFragmentGroup mainFragmentGroup;
	
	MainTabLoadTask(final MainFragmentGroup mainFragmentGroup) {
		this.mainFragmentGroup = mainFragmentGroup;
	}
	
	@Override
	public final void run() {
		MainFragmentGroup.loadTabs(mainFragmentGroup);
	}

}
