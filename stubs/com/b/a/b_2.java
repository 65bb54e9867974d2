/*
 * Stand-in for the LDrawer fork's drawer arrow drawable, which is not served: appcompat's
 * DrawerArrowDrawable, a hamburger at progress 0 that turns into a back arrow at progress 1.
 */
package com.b.a;

import android.content.Context;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

public class b_2 extends DrawerArrowDrawable {

	public b_2(Context context) {
		super(context);
	}
}
