/*
 * Animation property that exposes a CircularProgress's progress value as a boxed Float for
 * nineoldandroids animators. get and set act on the object passed in, not on the stored field, and
 * set requires a Float.
 */
package com.misarel.so.view;

final class ProgressValueProperty extends com.nineoldandroids.util.Property {

	final CircularProgress circularProgress;

	ProgressValueProperty(CircularProgress circularProgress, Class<Float> type,
			String name) {
		super(type, name);
		this.circularProgress = circularProgress;
	}

	@Override
	public final Object get(Object obj) {
		CircularProgress progress = (CircularProgress) obj;
		return Float.valueOf(progress.getProgressValue());
	}

	@Override
	public final void set(Object obj, Object value) {
		CircularProgress progress = (CircularProgress) obj;
		float f = ((Float) value).floatValue();
		progress.setProgressValue(f);
	}
}
