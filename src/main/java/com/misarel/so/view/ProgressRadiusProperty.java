/*
 * Animation property that exposes a CircularProgress's radius as a boxed Float so a
 * nineoldandroids animator can read and write it. get and set act on the object passed in, not on
 * circularProgress, and set throws ClassCastException for a non-Float value.
 */
package com.misarel.so.view;

final class ProgressRadiusProperty extends
		com.nineoldandroids.util.Property {

	final CircularProgress circularProgress;

	ProgressRadiusProperty(CircularProgress progress,
			Class<Float> type, String name) {
		super(type, name);
		circularProgress = progress;
	}

	@Override
	public final Object get(Object obj) {
		CircularProgress progress = (CircularProgress) obj;
		return Float.valueOf(progress.getProgressRadius());
	}

	@Override
	public final void set(Object obj, Object value) {
		CircularProgress progress = (CircularProgress) obj;
		float f = ((Float) value).floatValue();
		progress.setProgressRadius(f);
	}
}
