/*
 * Stand-in for the LDrawer fork's drawer arrow drawable, which is not served: appcompat's
 * DrawerArrowDrawable, a hamburger at progress 0 that turns into a back arrow at progress 1.
 */
package com.ikimuhendis.ldrawer;

import android.content.Context;

public class DrawerArrowDrawable extends android.support.v7.graphics.drawable.DrawerArrowDrawable {

	public DrawerArrowDrawable(Context context) {
		super(context);
	}
}
