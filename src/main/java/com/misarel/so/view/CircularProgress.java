/*
 * Draws an open 270-degree stroked arc whose start angle is progressValue and whose radius is
 * scaled by progressRadius. Two nineoldandroids ObjectAnimators drive these through the getter and
 * setter pairs. One turns the angle from 0 to 360 once a second, without end. The other swings the
 * scale from 1.0 to 0.7 over 500 ms and back again. Animation starts when the view is attached
 * while shown, or when it becomes shown, and is cancelled when it is hidden or detached.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.misarel.so.util.ViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Spinning arc shown while something loads. It spins (progressValue, the arc's start angle) and
 * breathes (progressRadius, a fraction of the full radius) while it is shown.
 */
public class CircularProgress extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float progressRadius = 1.0F;
	private float progressValue;
	private ObjectAnimator valueAnimator;
	private ObjectAnimator radiusAnimator;

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xffff87b7);
		paint.setStrokeWidth(ViewUtils.dpToPx(2.0F));
	}

	public void setStrokeWidth(int px) {
		paint.setStrokeWidth(px);
		invalidate();
	}

	public float getProgressRadius() {
		return progressRadius;
	}

	public void setProgressRadius(float radius) {
		progressRadius = radius;
		invalidate();
	}

	public float getProgressValue() {
		return progressValue;
	}

	public void setProgressValue(float value) {
		progressValue = value;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isShown()) {
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (isShown()) {
			start();
		} else {
			stop();
		}
	}

	/**
	 * A non-null valueAnimator means a spin is already set up, so repeated attach and visibility
	 * callbacks do not stack animators.
	 */
	private void start() {
		if (valueAnimator != null) {
			return;
		}
		valueAnimator = ObjectAnimator.ofFloat(this, new ProgressValueProperty(this, Float.class, "progressValue"), 0.0F, 360.0F);
		valueAnimator.setDuration(1000L);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator.addListener(new ProgressAnimationEndListener(this));
		radiusAnimator = ObjectAnimator.ofFloat(this, new ProgressRadiusProperty(this, Float.class, "progressRadius"), 1.0F, 0.7F);
		radiusAnimator.setDuration(500L);
		radiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
		radiusAnimator.setRepeatMode(ValueAnimator.REVERSE);
		valueAnimator.start();
		radiusAnimator.start();
	}

	/**
	 * Both animators are created together, so checking valueAnimator covers radiusAnimator too;
	 * the fields are cleared only in onSpinStopped.
	 */
	private void stop() {
		if (valueAnimator != null) {
			radiusAnimator.cancel();
			valueAnimator.cancel();
		}
	}

	/**
	 * Runs when the spin stops: the animators are dropped so the next show starts afresh.
	 */
	final void onSpinStopped() {
		valueAnimator = null;
		radiusAnimator = null;
		progressValue = 0.0F;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Subtracting the stroke width keeps the stroke inside the view before the breathing scale
		// is applied: a 100 px square with a 4 px stroke gives 48 px at full scale and 33.6 px at
		// 0.7.
		float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2 * progressRadius;
		float cx = getWidth() / 2.0F;
		float cy = getHeight() / 2.0F;
		bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The sweep leaves a quarter-circle gap that turns as progressValue animates; passing
		// false for useCenter draws an open arc, not a wedge.
		canvas.drawArc(bounds, progressValue, 270.0F, false, paint);
	}
}
