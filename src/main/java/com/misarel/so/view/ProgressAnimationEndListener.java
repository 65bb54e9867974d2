package com.misarel.so.view;

final class ProgressAnimationEndListener implements com.d.a.a_2.a_3 {

	final CircularProgress progress;

	ProgressAnimationEndListener(CircularProgress circularprogress) {
		progress = circularprogress;
	}

	@Override
	public final void a(com.d.a.a_2 animator) {
	}

	/**
	 * Only callback b does anything: it passes the view to CircularProgress.access$2300.
	 */
	@Override
	public final void b(com.d.a.a_2 animator) {
		CircularProgress.access$2300(progress);
	}

	@Override
	public final void c(com.d.a.a_2 animator) {
	}

	@Override
	public final void d(com.d.a.a_2 animator) {
	}
}
