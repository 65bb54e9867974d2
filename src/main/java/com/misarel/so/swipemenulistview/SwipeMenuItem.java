/*
 * Holds what SwipeRow needs to draw one menu button: background, width in pixels, title, title
 * size and title color. Width, title size and title color stay 0 until they are set, and SwipeRow
 * adds up the widths to get how far a row can slide.
 */
package com.misarel.so.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu.
 */
public class SwipeMenuItem {

	private Drawable background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	/**
	 * The context is neither kept nor used.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 18sp. */
	public void setTitleSizeDefault() {
		titleSize = 18;
	}

	public void setTitleColorDefault() {
		titleColor = Color.WHITE;
	}

	final Drawable getBackground() {
		return background;
	}

	final int getWidth() {
		return width;
	}

	final String getTitle() {
		return title;
	}

	final int getTitleSize() {
		return titleSize;
	}

	final int getTitleColor() {
		return titleColor;
	}
}
