/*
 * Returns the category grid to its top on click by forcing the top position and setting the
 * adapter again; if the grid or the adapter is still null, the click does nothing.
 */
package com.misarel.so.activity;

import android.view.View;

final class CategoryScrollTopClickListener implements View.OnClickListener {
	
	final CateGoryActivity categoryActivity;
	
	CategoryScrollTopClickListener(final CateGoryActivity categoryActivity) {
		this.categoryActivity = categoryActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (categoryActivity.gridView != null && categoryActivity.adapter != null) {
			categoryActivity.gridView.setForceTop();
			categoryActivity.gridView.setAdapter(categoryActivity.adapter);
		}
	}

}
