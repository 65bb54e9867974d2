/*
 * Clickable image view that shows an item's image_url through ImageUtil, cropped to fill its
 * bounds.
 */
package com.misarel.so.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.misarel.so.api.model.ComponentHomeItem;
import com.misarel.so.util.ImageUtil;

/**
 * Square image of a hot star on Home.
 */
public class HomeStarItem extends ImageView {

	public HomeStarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height makes the view square, as wide as its parent
		// allows.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void setData(ComponentHomeItem item) {
		ImageUtil.displayImage(item.getImage_url(), this);
	}
}
