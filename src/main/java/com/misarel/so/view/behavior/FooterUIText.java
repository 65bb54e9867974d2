/*
 * Text footer for FooterState. Each state sets its string on centered black text, retry also plays
 * a bounce animation, and clearText empties the text.
 */
package com.misarel.so.view.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;

public class FooterUIText extends TextView implements FooterState {

	public FooterUIText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.BLACK);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
	}

	@Override
	public void showHasMore() {
		setText(R.string.look_hasmore);
	}

	@Override
	public void showLoading() {
		setText(R.string.look_loading);
	}

	@Override
	public void showRetry() {
		setText(R.string.look_retry);
		// The animation is loaded with the application context rather than an activity. Each retry
		// call starts it again, replacing any animation already running.
		Animation ba = AnimationUtils.loadAnimation(LookApplication.getInstance(), R.anim.scale_bounce_nomore);
		startAnimation(ba);
	}

	@Override
	public void clearText() {
		// Empties the text while the view itself stays in place.
		setText("");
	}

	@Override
	public View getView() {
		return this;
	}
}
