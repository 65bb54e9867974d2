/*
 * Stand-in for the LDrawer fork's drawer toggle, which is not served: it listens to a MenuDrawer,
 * shows its arrow drawable as the action bar's up indicator, turns it with the drawer's slide,
 * and reports each state change (old state, new state) to its DrawerStateListener.
 */
package com.ikimuhendis.ldrawer;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import net.simonvt.menudrawer.MenuDrawer;

public class ActionBarDrawerToggle implements MenuDrawer.OnDrawerStateChangeListener {

	/** Told of each drawer state change, in MenuDrawer's STATE_* values. */
	public interface DrawerStateListener {
		void onDrawerStateChange(int oldState, int newState);
	}

	private final AppCompatActivity activity;
	private final DrawerArrowDrawable drawable;
	private final DrawerStateListener listener;
	private int state = MenuDrawer.STATE_CLOSED;

	public ActionBarDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawable,
			DrawerStateListener listener) {
		this.activity = activity;
		this.drawable = drawable;
		this.listener = listener;
	}

	/** Puts the drawable on the action bar, turned to match the drawer's state. */
	public void syncState() {
		drawable.setProgress(state == MenuDrawer.STATE_OPEN ? 1f : 0f);
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(drawable);
		}
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		state = newState;
		listener.onDrawerStateChange(oldState, newState);
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
		drawable.setProgress(openRatio);
	}
}
