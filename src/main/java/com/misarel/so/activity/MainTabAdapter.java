package com.misarel.so.activity;

import android.content.Context;

/**
 * Holds the group so tab content can reach it.
 */
final class MainTabAdapter extends com.ikimuhendis.ldrawer.DrawerArrowDrawable {
	
	final MainFragmentGroup mainFragmentGroup;
	
	MainTabAdapter(final MainFragmentGroup mainFragmentGroup, final Context context) {
		super(context);
		this.mainFragmentGroup = mainFragmentGroup;
	}

}
