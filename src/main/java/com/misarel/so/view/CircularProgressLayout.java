package com.misarel.so.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misarel.so.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Spinner with a percentage in its middle, shown while an image loads.
 */
public class CircularProgressLayout extends FrameLayout {

	TextView progressText;

	public CircularProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int size = ViewUtils.dpToPx(56.0F);
		addView(new CircularProgress(context, null), new LayoutParams(size, size, Gravity.CENTER));
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		progressText.setTextSize(12.0F);
		addView(progressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * Ready for a new load: no percentage, hidden until the load starts.
	 */
	public void init() {
		progressText.setText("");
		setVisibility(GONE);
	}

	public void setProgressText(String text) {
		progressText.setText(text);
	}

	/**
	 * Loads the image into target, showing this layout and the percentage meanwhile.
	 */
	public void displayImage(String url, ImageView target) {
		init();
		ImageLoader.getInstance().displayImage(url, target, null,
				new LayoutVisibilityLoadListener(this), new ImageProgressListener(this));
	}
}
