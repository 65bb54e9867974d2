/*
 * ArrowDrawable subtype that ViewUtils installs as the action bar Up indicator.
 */
package com.misarel.so.util;

import android.content.Context;

import com.widget.drawable.ArrowDrawable;

final class BackArrowDrawable extends ArrowDrawable {

	BackArrowDrawable(Context context) {
		super(context);
	}

}
