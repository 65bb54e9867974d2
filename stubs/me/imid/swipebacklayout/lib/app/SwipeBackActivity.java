/*
 * Stand-in for SwipeBackLayout's swipe-back base activity (the app's modified copy), which is not
 * served: an ActionBarActivity whose screens close when swiped right from the left edge once
 * enableSwipeBack() has turned that on, plus the short toasts showToast(int)/showToast(String).
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.widget.Toast;

public class SwipeBackActivity extends ActionBarActivity {

	private static final int EDGE_DP = 24;

	private Toast toast;
	private boolean swipeBackEnabled;
	private boolean edgeTouch;
	private float downX;

	/** Turns on swipe-back for this screen; the subclasses call it before super.onCreate. */
	protected void enableSwipeBack() {
		swipeBackEnabled = true;
	}

	/** Shows a short toast of the string resource. */
	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	/** Shows a short toast, reusing one Toast. */
	protected void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackEnabled) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				edgeTouch = downX < EDGE_DP * getResources().getDisplayMetrics().density;
				break;
			case MotionEvent.ACTION_UP:
				// A swipe from the edge over a third of the screen closes the screen.
				if (edgeTouch && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
					edgeTouch = false;
					finish();
					return true;
				}
				edgeTouch = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
