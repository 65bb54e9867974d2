package com.misarel.so.view;

import android.view.ViewTreeObserver;

final class FloatingLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final FloatingLayout layout;
	private final boolean firstFlag;
	private final boolean secondFlag;

	FloatingLayoutPreDrawListener(FloatingLayout floatinglayout, boolean firstFlag,
			boolean secondFlag) {
		layout = floatinglayout;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
	}

	@Override
	public final boolean onPreDraw() {
		ViewTreeObserver viewtreeobserver = layout.getViewTreeObserver();
		if (viewtreeobserver.isAlive()) {
			// One-shot: it removes itself first so it acts on a single frame. The isAlive check is
			// needed because a dead observer throws on removal.
			viewtreeobserver.removeOnPreDrawListener(this);
		}
		layout.toggle(firstFlag, secondFlag);
		// Returning true lets the current frame draw.
		return true;
	}
}
