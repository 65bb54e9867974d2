/*
 * Stand-in for the app's arrow drawable library, which is not served: appcompat's
 * DrawerArrowDrawable, a hamburger at progress 0 that turns into a back arrow at progress 1.
 */
package com.widget.drawable;

import android.content.Context;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

public class ArrowDrawable extends DrawerArrowDrawable {

	public ArrowDrawable(Context context) {
		super(context);
	}
}
