/*
 * Returns the topics grid to its top on click by forcing the top position and binding the adapter
 * again; if either one is still null, the click does nothing.
 */
package com.misarel.so.activity;

import android.view.View;

final class TopicsScrollTopClickListener implements View.OnClickListener {
	
	final TopicsActivity topicsActivity;
	
	TopicsScrollTopClickListener(TopicsActivity topicsActivity) {
		this.topicsActivity = topicsActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (topicsActivity.gridView != null && topicsActivity.adapter != null) {
			topicsActivity.gridView.setForceTop();
			topicsActivity.gridView.setAdapter(topicsActivity.adapter);
		}
	}

}
