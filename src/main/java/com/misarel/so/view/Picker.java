/*
 * Dark bar holding two white text buttons, preview pinned to the left and submit pinned to the
 * right, each as tall as the bar. As a PickerImageAdapter selection listener it rewrites the
 * submit label with the selected count. Callers reach both buttons through the getters to attach
 * their own click handlers.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.adapter.PickerImageAdapter;
import com.misarel.so.util.ViewUtils;

/**
 * Bar under the image grid: preview on the left, done with the selected count on the right.
 */
public class Picker extends RelativeLayout implements PickerImageAdapter.OnSelectionChangeListener {

	private final TextView previewView;
	private final TextView submitView;

	public Picker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xee222222);
		previewView = addButton(context, "预览", ALIGN_PARENT_LEFT);
		submitView = addButton(context, "完成", ALIGN_PARENT_RIGHT);
	}

	/**
	 * Each button gets 16 dp of horizontal padding and the given RelativeLayout alignment rule,
	 * and is added to the bar before it is returned.
	 */
	private TextView addButton(Context context, String text, int rule) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		int padding = ViewUtils.dpToPx(16.0F);
		button.setPadding(padding, 0, padding, 0);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		addView(button, params);
		return button;
	}

	public View getPreviewView() {
		return previewView;
	}

	public View getSubmitView() {
		return submitView;
	}

	@Override
	public void onSelectionChanged(int selectedCount) {
		// A count of 3 shows the done label followed by (3); a count of zero or less shows the
		// bare label.
		submitView.setText(selectedCount > 0 ? "完成(" + selectedCount + ")" : "完成");
	}
}
