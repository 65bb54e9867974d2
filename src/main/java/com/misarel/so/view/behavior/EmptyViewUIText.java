/*
 * Text-only placeholder: each state replaces the centered black text with the loading, retry or
 * empty string.
 */
package com.misarel.so.view.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misarel.so.R;

public class EmptyViewUIText extends TextView implements EmptyState {

	/**
	 * Only the attribute constructor exists, so instances are inflated from XML or built with
	 * explicit attributes.
	 */
	public EmptyViewUIText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.BLACK);
		// Fills its parent so the centered text sits in the middle of the empty area.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
	}

	@Override
	public void showLoading() {
		setText(R.string.look_loading);
	}

	@Override
	public void showRetry() {
		setText(R.string.look_retry);
	}

	@Override
	public void showEmpty() {
		setText(R.string.look_empty);
	}

	@Override
	public View getView() {
		return this;
	}
}
