/*
 * Vertical block with 16 dp padding: a sign-in status line, then a reset row. The status text
 * comes from LookApplication's current user and changes only when refresh is called. A tap on the
 * reset row is passed to the registered OnHeaderClickListener.
 */
package com.misarel.so.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.util.ViewUtils;

/**
 * Head of the filter drawer: the sign-in state, and a row that resets the filters.
 */
public class SlideMenuHeader extends LinearLayout implements View.OnClickListener {

	public interface OnHeaderClickListener {
		void onMenuReset();
	}

	private final TextView userText;
	private OnHeaderClickListener listener;

	public SlideMenuHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int padding = ViewUtils.dpToPx(16.0F);
		setPadding(padding, padding, padding, padding);
		userText = new TextView(context);
		addView(userText);
		TextView resetText = new TextView(context);
		resetText.setText("全部明星");
		resetText.setTextSize(16.0F);
		resetText.setPadding(0, padding, 0, 0);
		resetText.setOnClickListener(this);
		addView(resetText);
		refresh();
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		// A null current user shows the signed-out text; any user shows the signed-in text.
		userText.setText(LookApplication.getInstance().getCurrentUser() == null ? "未登录" : "已登录");
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on the reset row do nothing.
		if (listener != null) {
			listener.onMenuReset();
		}
	}
}
