/*
 * Watches the filter drawer and acts once it finishes closing, comparing the current region,
 * season and style with the values applied last time. Only a change rebuilds the shown fragment,
 * and the stored last values are then updated, so opening and closing the drawer without edits
 * does nothing.
 */
package com.misarel.so.activity;

import android.text.TextUtils;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Applies the chosen filters when the drawer has just closed (closing, then closed).
 */
final class FilterDrawerCloseListener implements com.ikimuhendis.ldrawer.ActionBarDrawerToggle.DrawerStateListener {
	
	final MainFragmentGroup mainFragmentGroup;
	
	FilterDrawerCloseListener(final MainFragmentGroup mainFragmentGroup) {
		this.mainFragmentGroup = mainFragmentGroup;
	}

	@Override
	public final void onDrawerStateChange(final int oldState, final int newState) {
		// A move to closed from any state other than closing, such as straight from opening, is
		// ignored.
		if (newState == MenuDrawer.STATE_CLOSED && oldState == MenuDrawer.STATE_CLOSING) {
			// only rebuild the tabs when one of them changed since the last time
			if (!TextUtils.equals(mainFragmentGroup.region, mainFragmentGroup.lastRegion)
					|| !TextUtils.equals(mainFragmentGroup.season, mainFragmentGroup.lastSeason)
					|| !TextUtils.equals(mainFragmentGroup.style, mainFragmentGroup.lastStyle)) {
				// When all three filters are null or empty, the unfiltered default fragment is
				// shown; if, for example, style is cleared but region is still set, the filter
				// fragment is shown with the empty style.
				if (TextUtils.isEmpty(mainFragmentGroup.region) && TextUtils.isEmpty(mainFragmentGroup.season)
						&& TextUtils.isEmpty(mainFragmentGroup.style)) {
					mainFragmentGroup.showDefaultFragment();
				} else {
					mainFragmentGroup.showFilterFragment(mainFragmentGroup.region,
							mainFragmentGroup.season, mainFragmentGroup.style);
				}
				// These are updated only after a fragment is shown, so the next close compares
				// against what is on screen.
				mainFragmentGroup.lastRegion = mainFragmentGroup.region;
				mainFragmentGroup.lastStyle = mainFragmentGroup.style;
				mainFragmentGroup.lastSeason = mainFragmentGroup.season;
			}
		}
	}

}
