package com.misarel.so.activity;

/**
 * Clears the exit notice of the main fragment group.
 */
final class MainExitToastClearTask implements Runnable {
	
	final MainFragmentGroup mainFragmentGroup;
	
	MainExitToastClearTask(final MainFragmentGroup mainFragmentGroup) {
		this.mainFragmentGroup = mainFragmentGroup;
	}
	
	@Override
	public final void run() {
		mainFragmentGroup.exitToast = null;
	}

}
