/*
 * Keeps the footer's load-more paging on scroll, and enables pull-to-refresh only while the list's
 * header view is not scrolled above its top edge.
 */
package com.misarel.so.activity;

import android.widget.AbsListView;

import com.misarel.so.view.LoadMoreFooter;

final class MyCollectScrollListener extends LoadMoreFooter.LoadMoreScrollListener {
	
	final MyCollectActivity myCollectActivity;
	
	MyCollectScrollListener(final MyCollectActivity activity, final LoadMoreFooter loadMoreFooter) {
		// The qualified super call is required because LoadMoreScrollListener is an inner class of
		// LoadMoreFooter.
		loadMoreFooter.super();
		this.myCollectActivity = activity;
	}
	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// A header top of 0 or more means the list is at its start; once the list scrolls up the
		// top goes negative and refresh is disabled.
		if (myCollectActivity.headerView.getTop() >= 0) {
			myCollectActivity.refreshView.setEnabled(true);
		} else {
			myCollectActivity.refreshView.setEnabled(false);
		}
	}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

}
