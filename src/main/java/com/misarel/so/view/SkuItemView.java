/*
 * Vertical white card: a square, centre-cropped image on top, then a title of at most two lines
 * that ends in an ellipsis, then one line with price and sales count in the highlight colour. bind
 * fills all three from a ComponentStarItem.DataItem.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.api.model.ComponentStarItem;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;

/**
 * One item of the SKU grid: square image, title, price and sales.
 */
public class SkuItemView extends LinearLayout {

	private final ImageView image;
	private final TextView title;
	private final TextView price;

	public SkuItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = ViewUtils.dpToPx(6.0F);
		image = new SquareImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// SquareImageView overrides the WRAP_CONTENT height by measuring its height from the width
		// spec.
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		title = new TextView(context);
		title.setMaxLines(2);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setTextColor(0xff333333);
		title.setPadding(padding, padding, padding, 0);
		addView(title);
		price = new TextView(context);
		price.setTextColor(0xffff87b7);
		price.setPadding(padding, 0, padding, padding);
		addView(price);
	}

	public void bind(ComponentStarItem.DataItem item) {
		ImageUtil.displayImage(item.getImageUrl(), image);
		title.setText(item.getTitle());
		// A price of 99 with 12 sold reads as the yuan sign, 99, two spaces, then the sold label
		// and 12.
		price.setText("¥" + item.getPrice() + "  已售" + item.getSaleCount());
	}

	private static final class SquareImageView extends ImageView {

		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Using the width spec for both sizes makes the image as tall as the card is wide.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
