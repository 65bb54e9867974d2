/*
 * Placeholder that combines a circular progress spinner with a message text. showLoading shows
 * only the spinner, while showRetry and showEmpty hide the spinner and show the matching string.
 * The constructor inflates its layout into itself and sets itself to fill its parent.
 */
package com.misarel.so.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.util.ViewUtils;
import com.misarel.so.view.CircularProgress;

public class EmptyViewUISpace extends RelativeLayout implements EmptyState {

	private CircularProgress progressView;
	private TextView messageView;

	/**
	 * Passes null attributes so instances made in code get the same setup as ones inflated from
	 * XML.
	 */
	public EmptyViewUISpace(Context context) {
		this(context, null);
	}

	public EmptyViewUISpace(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_empty_shaker, this);
		progressView = (CircularProgress) findViewById(R.id.view_circularprogress);
		messageView = (TextView) findViewById(R.id.view_emptyviewuitext);
		// Stroke width is given as 3 dp and converted to pixels, so it looks the same at any
		// screen density.
		progressView.setStrokeWidth(ViewUtils.dpToPx(3.0F));
		// A parent that adds this view without its own params uses these match-parent params.
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void showLoading() {
		progressView.setVisibility(View.VISIBLE);
		// The message is hidden so only the spinner shows while loading.
		messageView.setVisibility(View.GONE);
	}

	@Override
	public void showRetry() {
		progressView.setVisibility(View.GONE);
		messageView.setText(R.string.look_retry);
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showEmpty() {
		progressView.setVisibility(View.GONE);
		messageView.setText(R.string.look_empty);
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView() {
		return this;
	}
}
