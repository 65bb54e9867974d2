/*
 * Animator listener bound to the CircularProgress passed to its constructor. A spin that ends on
 * its own, without a cancel, leaves onSpinStopped uncalled.
 */
package com.misarel.so.view;

final class ProgressAnimationEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final CircularProgress progress;

	ProgressAnimationEndListener(CircularProgress circularProgress) {
		progress = circularProgress;
	}

	@Override
	public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
	}

	/**
	 * Only onAnimationCancel does anything: it tells the view that its spin stopped.
	 */
	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
		progress.onSpinStopped();
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
	}
}
