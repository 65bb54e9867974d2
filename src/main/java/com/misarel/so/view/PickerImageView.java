/*
 * Frame holding a centre-cropped image and a 22 dp round check mark at its top-right corner. bind
 * loads the PickerImage's path and shows the mark from its checked flag. toggle flips that flag on
 * the PickerImage itself and updates the mark, so the selection lives in the model and is shown
 * again whenever a cell is bound to that image.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misarel.so.api.model.PickerImage;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;

/**
 * A picker cell: the image, with a check mark while it is selected. The check state is the bound
 * PickerImage's.
 */
public class PickerImageView extends FrameLayout {

	private final ImageView imageView;
	private final TextView checkMark;
	private PickerImage image;

	public PickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(0xffff87b7);
		checkMark = new TextView(context);
		checkMark.setText("✓");
		checkMark.setTextColor(Color.WHITE);
		checkMark.setGravity(Gravity.CENTER);
		checkMark.setBackgroundDrawable(background);
		int size = ViewUtils.dpToPx(22.0F);
		LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
		// Quarter-size margins inset the mark from the top and right edges: a 66 px mark sits 16
		// px in, by integer division.
		params.setMargins(0, size / 4, size / 4, 0);
		addView(checkMark, params);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void bind(PickerImage image) {
		this.image = image;
		ImageUtil.displayImage("file://" + image.getPath(), imageView);
		checkMark.setVisibility(image.isChecked() ? VISIBLE : GONE);
	}

	public void toggle() {
		// toggle reads image, so bind must have run first; isChecked, by contrast, treats an
		// unbound cell as unchecked.
		image.setChecked(!image.isChecked());
		checkMark.setVisibility(image.isChecked() ? VISIBLE : GONE);
	}

	public boolean isChecked() {
		return image != null && image.isChecked();
	}
}
