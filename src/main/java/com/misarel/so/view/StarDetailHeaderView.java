/*
 * Header for a star detail screen. On construction it inflates its layout, hides the like area,
 * sizes the main image to the screen width at the item's aspect ratio, paints a random placeholder
 * color behind it, and passes an original-image action for the large image URL to CommonUtils.
 * Once the detail data is loaded, bind fills the region, season and style labels and reveals and
 * wires the like area. loadImage shows the large image directly when it is cached and otherwise
 * goes through the progress layout. hasImage reports whether a drawable has been set.
 */
package com.misarel.so.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ActionShowOrigImage;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ImageUtil;

import java.util.Random;

public final class StarDetailHeaderView extends RelativeLayout {
	private ImageView starImage, playIcon, likeIcon;
	private TextView locationText, seasonText, styleText, likeText;
	private RelativeLayout likeLayout;
	private Context context;
	private ActionHomeItem homeItem;
	
	private ImageView headerBg1, headerBg2, headerBg3;

	/**
	 * Background colors picked at random and shown until the image draws over them.
	 */
	private static final int[] placeholderColors = { 0xffc0d895, 0xffb2d6c0, 0xffe0dfd5, 0xffd7e4f3, 0xffc1c2c1, 0xffddb0af };

	public StarDetailHeaderView(Context context, ActionHomeItem ahi) {
		super(context);
		this.context = context;
		this.homeItem = ahi;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_stardetail_header_layout, this);
		starImage = (ImageView) findViewById(R.id.view_stardetail_star_iv);
		playIcon = (ImageView) findViewById(R.id.view_stardetail_play_iv);
		
		likeLayout = (RelativeLayout) findViewById(R.id.activity_stardetail_relativelayout_like);
		likeIcon = (ImageView) findViewById(R.id.activity_stardetail_image_like);
		likeText = (TextView) findViewById(R.id.activity_stardetail_text_like);
		locationText = (TextView) findViewById(R.id.image_location);
		seasonText = (TextView) findViewById(R.id.image_season);
		styleText = (TextView) findViewById(R.id.image_style);
		
		headerBg1 = (ImageView) findViewById(R.id.stardetail_header_tbg1);
		headerBg2 = (ImageView) findViewById(R.id.stardetail_header_tbg2);
		headerBg3 = (ImageView) findViewById(R.id.stardetail_header_tbg3);
		
		// 初始隐藏喜欢布局
		likeLayout.setVisibility(View.GONE);

		// Height divided by width as floats. For example, an image 800 wide and 600 high gives
		// 0.75, so on a screen width of 1080 the image view is 1080 by 810. Float division keeps
		// landscape ratios from truncating to zero.
		float ratio = Float.valueOf(this.homeItem.getImageHeight()) / Float.valueOf(this.homeItem.getImageWidth());
		// Used here as the image view's width in pixels.
		int sw = LookApplication.getScreenSize();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sw, (int) (ratio * sw));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		starImage.setLayoutParams(params);
		// nextInt(length) returns 0 through length minus 1, so it is always a valid index into the
		// six colors.
		starImage.setBackgroundColor(placeholderColors[new Random().nextInt(placeholderColors.length)]);

		ActionShowOrigImage action = new ActionShowOrigImage(ahi.getLargeImageUrl());
		CommonUtils.handleAction(starImage, action);
	}

	/**
	 * Checks the image cache first so a cached image is shown at once without the progress
	 * overlay. Otherwise the URL and starImage are handed to the CircularProgressLayout in this
	 * header.
	 */
	public void loadImage(ActionHomeItem ahi) {
		if (ImageUtil.findCachedBitmap(ahi.getLargeImageUrl()) != null) {
			ImageUtil.displayImage(ahi.getLargeImageUrl(), starImage);
		} else {
			CircularProgressLayout layout = (CircularProgressLayout) findViewById(R.id.view_stardetail_progress_layout);
			layout.displayImage(ahi.getLargeImageUrl(), starImage);
		}
	}

	/**
	 * Call once the detail has arrived. It makes visible the three background images and the like
	 * area hidden in the constructor, fills the labels, and passes an action for the detail's
	 * image URL to CommonUtils. It then hands the collect button to CommonUtils.bindCollectButton
	 * with the "star" type and the detail's item id.
	 */
	public void bind(ComponentStarDetail detail) {
		
		headerBg1.setVisibility(View.VISIBLE);
		headerBg2.setVisibility(View.VISIBLE);
		headerBg3.setVisibility(View.VISIBLE);
		
		locationText.setText(detail.getRegion());
		seasonText.setText(detail.getSeason());
		styleText.setText(detail.getStyle());

		locationText.setText(detail.getRegion());
		seasonText.setText(detail.getSeason());
		styleText.setText(detail.getStyle());

		likeLayout.setVisibility(View.VISIBLE);
		ActionShowOrigImage action = new ActionShowOrigImage(detail.getImageUrl());
		// The icon's selected state reflects the collect flag before bindCollectButton takes over
		// the like area.
		likeIcon.setSelected(detail.isCollect());
		CommonUtils.handleAction(starImage, action);

		CommonUtils.bindCollectButton(context, "star", detail.getItemId(), detail.isCollect(), "",
				detail, likeLayout, likeIcon, likeText);
	}

	/**
	 * True once any drawable is on the image view, whatever set it.
	 */
	public boolean hasImage() {
		return starImage.getDrawable() != null;
	}
}
