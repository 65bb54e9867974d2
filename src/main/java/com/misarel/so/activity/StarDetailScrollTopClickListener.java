/*
 * Returns the star detail grid to its top on click by forcing the top position and binding the
 * adapter again; if the grid or the adapter is null, the click does nothing.
 */
package com.misarel.so.activity;

import android.view.View;

final class StarDetailScrollTopClickListener implements View.OnClickListener {
	
	final StarDetailActivtiy starDetailActivity;
	
	StarDetailScrollTopClickListener(StarDetailActivtiy starDetailActivity) {
		this.starDetailActivity = starDetailActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (starDetailActivity.gridView != null && starDetailActivity.adapter != null) {
			starDetailActivity.gridView.setForceTop();
			starDetailActivity.gridView.setAdapter(starDetailActivity.adapter);
		}
	}

}
