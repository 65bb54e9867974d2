package com.misarel.so.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Layout floating over a list; hidden, it slides below its bottom edge.
 */
public class FloatingLayout extends FrameLayout {

	private boolean visible = true;

	public FloatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		if (!visible) {
			toggle(true, true);
		}
	}

	public void hide() {
		if (visible) {
			toggle(false, true);
		}
	}

	/**
	 * Slides in or out by translationY. Before the first layout the height is 0, so it runs again
	 * from a one-shot pre-draw listener.
	 */
	final void toggle(boolean visible, boolean animate) {
		this.visible = visible;
		int height = getHeight();
		if (height == 0) {
			ViewTreeObserver vto = getViewTreeObserver();
			if (vto.isAlive()) {
				vto.addOnPreDrawListener(new FloatingLayoutPreDrawListener(this, visible, animate));
				return;
			}
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		int margin = params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).bottomMargin : 0;
		float translationY = visible ? 0 : height + margin;
		if (animate) {
			animate().setDuration(200L).translationY(translationY);
		} else {
			setTranslationY(translationY);
		}
	}
}
