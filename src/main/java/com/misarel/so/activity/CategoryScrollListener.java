/*
 * Keeps the load-more footer's paging on scroll, and turns pull-to-refresh on only while the
 * category grid sits exactly at its top.
 */
package com.misarel.so.activity;

import android.widget.AbsListView;

import com.misarel.so.view.LoadMoreFooter;

final class CategoryScrollListener extends LoadMoreFooter.LoadMoreScrollListener {
	
	final CateGoryActivity categoryActivity;
	
	CategoryScrollListener(final CateGoryActivity categoryActivity,
			final LoadMoreFooter loadMoreFooter) {
		// LoadMoreScrollListener is an inner class of LoadMoreFooter, so it has to be built on a
		// footer instance with this qualified super call.
		loadMoreFooter.super();
		this.categoryActivity = categoryActivity;
	}
	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Any distance other than zero, even a grid scrolled by one pixel, disables the refresh
		// view.
		if (categoryActivity.gridView.getDistanceToTop() == 0) {
			categoryActivity.refreshView.setEnabled(true);
		} else {
			categoryActivity.refreshView.setEnabled(false);
		}
	}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

}
