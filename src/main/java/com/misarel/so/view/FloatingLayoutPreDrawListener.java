/*
 * One-shot pre-draw hook: it removes itself on the first pre-draw pass, then toggles the
 * FloatingLayout with the visible and animate flags fixed at construction.
 */
package com.misarel.so.view;

import android.view.ViewTreeObserver;

final class FloatingLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final FloatingLayout layout;
	private final boolean visible;
	private final boolean animate;

	FloatingLayoutPreDrawListener(FloatingLayout floatingLayout, boolean visible,
			boolean animate) {
		layout = floatingLayout;
		this.visible = visible;
		this.animate = animate;
	}

	@Override
	public final boolean onPreDraw() {
		// isAlive is checked because removing a listener from a dead ViewTreeObserver throws.
		ViewTreeObserver observer = layout.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.removeOnPreDrawListener(this);
		}
		layout.toggle(visible, animate);
		// Returning true lets this frame draw.
		return true;
	}
}
