/*
 * Returns the collection grid to its top on click by forcing the top position and setting the
 * collection adapter again; if either one is null, the click does nothing.
 */
package com.misarel.so.activity;

import android.view.View;

final class MyCollectScrollTopClickListener implements View.OnClickListener {
	
	final MyCollectActivity myCollectActivity;
	
	MyCollectScrollTopClickListener(final MyCollectActivity myCollectActivity) {
		this.myCollectActivity = myCollectActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (myCollectActivity.gridView != null && myCollectActivity.collectAdapter != null) {
			myCollectActivity.gridView.setForceTop();
			myCollectActivity.gridView.setAdapter(myCollectActivity.collectAdapter);
		}
	}

}
