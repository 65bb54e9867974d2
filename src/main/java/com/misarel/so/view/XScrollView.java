/*
 * Pull-to-refresh scroll view whose only child is a vertical LinearLayout holding a header
 * TextView, at height 0 when idle, followed by at most one content view. setupHeader must run
 * before setContentView or any touch reaches the header code. Until setupScrollBehavior enables
 * pulling, touches go straight to ScrollView. While the view sits at the top, a drag resizes the
 * header. On release the header either collapses or enters a refreshing state that ignores new
 * pulls for 500 ms, then collapses and calls the Listener.
 */
package com.misarel.so.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misarel.so.util.ViewUtils;

/**
 * Home's scroll view: a pull header above the content. Pulled down past the header height and
 * released, it refreshes and tells the Listener after a short delay. Every scroll change is
 * reported to the ScrollChangeListener.
 */
public class XScrollView extends ScrollView {

	public interface Listener {
		void onDelayFinished();
	}

	public interface ScrollChangeListener {
		void onScrollChanged();
	}

	private LinearLayout container;
	private TextView header;
	private boolean pullEnabled;
	private boolean refreshing;
	/**
	 * -1 means no gesture has started, so a MOVE without a preceding DOWN never resizes the
	 * header.
	 */
	private float lastY = -1;
	private Listener listener;
	private ScrollChangeListener scrollChangeListener;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setupHeader() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(getContext());
		header.setGravity(Gravity.CENTER);
		container.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setupScrollBehavior() {
		pullEnabled = true;
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setScrollListener(Listener listener) {
		this.listener = listener;
	}

	public void setScrollChangeListener(ScrollChangeListener listener) {
		scrollChangeListener = listener;
	}

	public void setContentView(View content) {
		// Index 0 is the header, so index 1 is the earlier content; removing it first keeps the
		// container at two children.
		if (container.getChildCount() > 1) {
			container.removeViewAt(1);
		}
		container.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void scrollToTop() {
		post(new ScrollUpRunnable(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null) {
			scrollChangeListener.onScrollChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullEnabled && !refreshing) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				lastY = ev.getY();
			} else if (action == MotionEvent.ACTION_MOVE) {
				int height = header.getLayoutParams().height;
				// Pulling starts only at scroll position 0. Once the header is open, moves in
				// either direction resize it, clamped at 0. For example, height 40 and a finger
				// moving from 300 to 320 gives 40 + 10 = 50.
				if (lastY >= 0 && getScrollY() == 0 && (height > 0 || ev.getY() > lastY)) {
					// Half the finger's travel goes to the header.
					setHeaderHeight(Math.max(0, height + (int) ((ev.getY() - lastY) / 2)));
					lastY = ev.getY();
					// Consuming the move keeps ScrollView from also scrolling the content during
					// the pull.
					return true;
				}
				lastY = ev.getY();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				lastY = -1;
				// Uses the same threshold at which setHeaderHeight switches its label: at or above
				// it the release refreshes, below it the header snaps shut.
				if (header.getLayoutParams().height >= ViewUtils.dpToPx(60.0F)) {
					refreshing = true;
					header.setText("正在刷新");
					postDelayed(new Runnable() {
						@Override
						public void run() {
							// Until this runs, the header keeps its pulled height showing 正在刷新,
							// and the refreshing flag blocks further pulls.
							refreshing = false;
							setHeaderHeight(0);
							if (listener != null) {
								listener.onDelayFinished();
							}
						}
					}, 500L);
				} else {
					setHeaderHeight(0);
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.setText(height >= ViewUtils.dpToPx(60.0F) ? "松开刷新" : "下拉刷新");
		header.requestLayout();
	}
}
