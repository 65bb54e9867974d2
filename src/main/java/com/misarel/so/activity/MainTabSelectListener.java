package com.misarel.so.activity;

import android.text.TextUtils;

/**
 * Rebuilds the main tabs when position 0 is reported with state 1.
 */
final class MainTabSelectListener implements com.b.a.a_2.a_3 {
	
	final MainFragmentGroup mainFragmentGroup;
	
	MainTabSelectListener(final MainFragmentGroup mainFragmentGroup) {
		this.mainFragmentGroup = mainFragmentGroup;
	}

	@Override
	public final void a(final int state, final int position) {
		if (position == 0 && state == 1) {
			// only rebuild the tabs when one of them changed since the last time
			if (!TextUtils.equals(mainFragmentGroup.firstTab, mainFragmentGroup.lastFirstTab)
					|| !TextUtils.equals(mainFragmentGroup.secondTab, mainFragmentGroup.lastSecondTab)
					|| !TextUtils.equals(mainFragmentGroup.thirdTab, mainFragmentGroup.lastThirdTab)) {
				// When all three tab values are null or empty, the tabs are cleared instead of
				// updated.
				if (TextUtils.isEmpty(mainFragmentGroup.firstTab) && TextUtils.isEmpty(mainFragmentGroup.secondTab)
						&& TextUtils.isEmpty(mainFragmentGroup.thirdTab)) {
					mainFragmentGroup.clearTabs();
				} else {
					MainFragmentGroup.updateTabs(mainFragmentGroup, mainFragmentGroup.firstTab,
							mainFragmentGroup.secondTab, mainFragmentGroup.thirdTab);
				}
				// The applied values are remembered so the next call compares against them.
				// TextUtils.equals treats two nulls as equal.
				mainFragmentGroup.lastFirstTab = mainFragmentGroup.firstTab;
				mainFragmentGroup.lastThirdTab = mainFragmentGroup.thirdTab;
				mainFragmentGroup.lastSecondTab = mainFragmentGroup.secondTab;
			}
		}
	}

}
