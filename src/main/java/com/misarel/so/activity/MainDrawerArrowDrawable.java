package com.misarel.so.activity;

import android.content.Context;

/**
 * The main group's drawer arrow; it keeps the group.
 */
final class MainDrawerArrowDrawable extends com.ikimuhendis.ldrawer.DrawerArrowDrawable {
	
	final MainFragmentGroup mainFragmentGroup;
	
	MainDrawerArrowDrawable(final MainFragmentGroup mainFragmentGroup, final Context context) {
		super(context);
		this.mainFragmentGroup = mainFragmentGroup;
	}

}
