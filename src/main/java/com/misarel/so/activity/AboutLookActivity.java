/*
 * Shows the about screen as a swipe-back activity, turning swipe-back on before the base onCreate
 * runs.
 */
package com.misarel.so.activity;

import android.os.Bundle;

import com.misarel.so.R;

public class AboutLookActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSwipeBack();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_look);
	}
}
