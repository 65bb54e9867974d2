/*
 * Stand-in for the LDrawer fork's drawer toggle, which is not served: it listens to a MenuDrawer,
 * shows its arrow drawable as the action bar's up indicator, turns it with the drawer's slide,
 * and reports each state change (old state, new state) to its a_3.
 */
package com.b.a;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import net.simonvt.menudrawer.MenuDrawer;

public class a_2 implements MenuDrawer.OnDrawerStateChangeListener {

	/** Told of each drawer state change: a(old state, new state), MenuDrawer's STATE_* values. */
	public interface a_3 {
		void a(int oldState, int newState);
	}

	private final AppCompatActivity activity;
	private final b_2 drawable;
	private final a_3 listener;
	private int state = MenuDrawer.STATE_CLOSED;

	public a_2(AppCompatActivity activity, DrawerLayout drawerLayout, b_2 drawable, a_3 listener) {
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
		listener.a(oldState, newState);
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
		drawable.setProgress(openRatio);
	}
}
