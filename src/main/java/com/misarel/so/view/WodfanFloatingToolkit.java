/*
 * Builds one round, translucent-black button labelled 顶部 with white centred text and adds it as a
 * square child, sized by ViewUtils.dpToPx(44.0F) on each side, to this FloatingLayout. The class
 * sets no click handling itself.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.misarel.so.util.ViewUtils;

/**
 * Floating back-to-top button over a list.
 */
public class WodfanFloatingToolkit extends FloatingLayout {

	private final TextView scrollTopButton;

	public WodfanFloatingToolkit(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(0x99000000);
		scrollTopButton = new TextView(context);
		scrollTopButton.setText("顶部");
		scrollTopButton.setTextColor(Color.WHITE);
		scrollTopButton.setGravity(Gravity.CENTER);
		scrollTopButton.setBackgroundDrawable(background);
		int size = ViewUtils.dpToPx(44.0F);
		addView(scrollTopButton, new LayoutParams(size, size));
	}

	/**
	 * Returned as a plain View so the owner can attach its own click listener.
	 */
	public View getScrollTopButton() {
		return scrollTopButton;
	}
}
