/*
 * Builds and shows a bottom action sheet dialog: a dimmed full-screen backdrop and a vertical
 * panel of icon-and-label rows above a cancel button. The panel slides up on show, and a
 * slide-down starts on dismiss. The constructor reads themed values into an ActionSheetStyle and
 * builds the empty layout. setItems then creates the rows, so setCancelTitle must come before it,
 * and showSheet displays the layout. The backdrop, rows and cancel button all send clicks to
 * onClick, which tells them apart by view id (10, 100, and 101 upward) and reports a row's
 * zero-based index to the ActionSheetListener.
 */
package com.misarel.so.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.R;

import java.util.Arrays;
import java.util.List;

public final class ActionSheet extends Dialog implements View.OnClickListener {
	/**
	 * Row labels, wrapped from the array given to setItems; null until setItems runs with
	 * non-empty input.
	 */
	private List<String> items;
	/**
	 * Drawable resource ids, indexed like items; must have at least as many entries as items, or
	 * setItems throws ArrayIndexOutOfBoundsException.
	 */
	private int[] icons;
	private ActionSheetStyle style;
	private ActionSheetListener callback;
	
	private Context context;

	/**
	 * Full-screen dimmer behind the panel, with id 10, which onClick uses to ignore or honour
	 * outside taps.
	 */
	private View backdrop;
	/**
	 * Bottom-anchored vertical panel holding the rows and cancel button; setItems appends to it
	 * without clearing, so a second call adds another set of rows.
	 */
	private LinearLayout container;
	private View contentView;
	
	/**
	 * Read only when setItems builds the cancel button, so later changes do not reach the button.
	 */
	private String cancelTitle = "";
	
	/**
	 * True until showSheet shows the dialog. Any dismiss (a click, the back key) sets it back in
	 * onStop, so the sheet can be shown again.
	 */
	private boolean notShown = true;
	private boolean selectionPending = true;
	/**
	 * False by default, so backdrop taps are ignored until setCancelableOutside is called.
	 */
	private boolean cancelableOutside;
	/** The entry animations, started again by each showSheet in place of the exit ones. */
	private AlphaAnimation entryAlpha;
	private TranslateAnimation entryTranslate;

	public ActionSheet(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		this.context = context;
		// Hides the soft keyboard before the sheet appears; the cast requires the context to be an
		// Activity whenever the input method is active.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View view = ((Activity) context).getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		}

		ActionSheetStyle style = new ActionSheetStyle(context);
		// Attribute indices 0 to 11 are positions in R.styleable.ActionSheet; each drawable or
		// value the theme lacks keeps the default set by ActionSheetStyle.
		TypedArray tstyle = context.getTheme().obtainStyledAttributes(null,
				R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
		Drawable d;
		if ((d = tstyle.getDrawable(0)) != null)
			style.containerBackground = d;
		if ((d = tstyle.getDrawable(1)) != null)
			style.cancelBackground = d;
		if ((d = tstyle.getDrawable(2)) != null)
			style.firstItemBackground = d;
		if ((d = tstyle.getDrawable(3)) != null)
			style.middleItemBackground = d;
		if ((d = tstyle.getDrawable(4)) != null)
			style.lastItemBackground = d;
		if ((d = tstyle.getDrawable(5)) != null)
			style.singleItemBackground = d;
		style.titleColor = tstyle.getColor(6, style.titleColor);
		style.textColor = tstyle.getColor(7, style.textColor);
		style.padding = (int) tstyle.getDimension(8, style.padding);
		style.dividerHeight = (int) tstyle.getDimension(9, style.dividerHeight);
		style.cancelMargin = (int) tstyle.getDimension(10, style.cancelMargin);
		// textSize is a float but is read here as whole pixels, with its float default truncated
		// to int.
		style.textSize = (int) tstyle.getDimensionPixelSize(11, (int) style.textSize);
		// The TypedArray must be recycled once read and not used afterwards.
		tstyle.recycle();
		this.style = style;
		
		FrameLayout layout = new FrameLayout(context);
		ViewGroup.LayoutParams layoutParam = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		((LayoutParams) layoutParam).gravity = Gravity.BOTTOM;
		layout.setLayoutParams(layoutParam);
		// create background view
		backdrop = new View(this.context);
		backdrop.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// An alpha of 0x88 gives a black overlay at 136 of 255, about 53% opacity.
		backdrop.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		backdrop.setId(10);
		backdrop.setOnClickListener(this);
		container = new LinearLayout(this.context);
		ViewGroup.LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LayoutParams) params).gravity = Gravity.BOTTOM;
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(backdrop);
		layout.addView(container);
		contentView = layout;

		// Entry animations: the backdrop fades in while the panel slides up from one full panel
		// height below its place, both over 300 ms; showSheet restarts these same objects.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		backdrop.startAnimation(alphaAnimation);
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(300);
		container.startAnimation(translate);
		entryAlpha = alphaAnimation;
		entryTranslate = translate;

		getWindow().setGravity(Gravity.BOTTOM);
		// A zero-alpha window background leaves only the backdrop's dimming visible around the
		// panel.
		ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(0);
        getWindow().setBackgroundDrawable(dw);
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display; e.g. at density 2.0,
	 * dpToPx(50) returns 100.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public ActionSheet setCallback(ActionSheetListener callback) {
		this.callback = callback;
		return this;
	}

	public ActionSheet setCancelTitle(String title) {
		cancelTitle = title;
		return this;
	}

	public ActionSheet setItems(String[] strings, int[] icons) {
		// Both arrays must be non-null and non-empty; otherwise no rows and no cancel button are
		// added.
		if(null != strings && strings.length != 0 && null != icons && icons.length != 0){
			items = Arrays.asList(strings);
			this.icons = icons;
			// Row geometry: 50 dp rows, each with a 35 dp icon placed 15 dp from the left edge and
			// centred vertically.
			int columnWidth = dpToPx(15);
			RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(dpToPx(35), dpToPx(35));
			imgLayoutParams.leftMargin = columnWidth;
			imgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50));
			LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50));
			// The label spans the row, so its text is centered.
			RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					final RelativeLayout item = new RelativeLayout(context);
					item.setId(100 + i + 1); // item ids start at 101; 100 is the cancel button
					item.setOnClickListener(this);
					// get the proper background for each item
					Drawable background = null;
					// count is declared again on each pass, so the --count below changes only this
					// pass's copy, turning it into the last index; with 4 items the rows get
					// first, middle, middle, last.
					int count = items.size();
					if (count == 1) {
						background = style.singleItemBackground;
					} else if (count == 2) {
						switch (i) {
						case 0:
							background = style.firstItemBackground;
							break;
						case 1:
							background = style.lastItemBackground;
							break;
						}
					} else {
						if (i == 0) {
							background = style.firstItemBackground;
						} else if (i == --count) {
							background = style.lastItemBackground;
						} else {
							background = style.getMiddleItemBackground();
						}
					}

					item.setBackgroundDrawable(background);
					
					TextView label = new TextView(context);
					label.setTextColor(style.textColor);
					label.setText(items.get(i));
					label.setGravity(Gravity.CENTER);
					label.setTextSize(15);
					// The label is added before the icon, so the icon draws on top where the
					// full-width label overlaps it.
					item.addView(label, centerLayoutParams);
					
					ImageView icon = new ImageView(context);
					icon.setBackgroundDrawable(context.getResources().getDrawable(this.icons[i]));
					item.addView(icon, imgLayoutParams);
					container.addView(item, itemLayoutParams);
				}
			}
			Button cancel = new Button(context);
			cancel.getPaint().setFakeBoldText(true);
			// Row labels use a fixed 15 sp, but the cancel text size comes from the style in raw
			// pixels.
			cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
			cancel.setId(100);
			cancel.setBackgroundDrawable(style.cancelBackground);
			cancel.setText(cancelTitle);
			cancel.setTextColor(style.textColor);
			cancel.setOnClickListener(this);
			// cancelMargin separates the cancel button from the last row.
			cancelLayoutParams.topMargin = style.cancelMargin;
			container.addView(cancel, cancelLayoutParams);
			container.setBackgroundDrawable(style.containerBackground);
			container.setPadding(style.padding, style.padding, style.padding, style.padding);
		}
		return this;
	}
	
	/**
	 * Shows only once. Later calls do nothing until the sheet has been dismissed.
	 */
	public void showSheet() {
		if (notShown) {
			backdrop.startAnimation(entryAlpha);
			container.startAnimation(entryTranslate);
			show();
			getWindow().setContentView(contentView);
			notShown = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		notShown = true;
	}

	public ActionSheet setCancelableOutside() {
		cancelableOutside = true;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Backdrop taps (id 10) do nothing unless setCancelableOutside was called.
		if (v.getId() == 10 && !cancelableOutside) {
			return;
		}

		// Dismisses first, then starts the slide-down and fade-out; fillAfter holds the panel
		// below and the backdrop transparent after they finish, until showSheet restarts the entry
		// animations.
		if (!notShown) {
			dismiss();
			
			TranslateAnimation translate = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			translate.setDuration(300);
			translate.setFillAfter(true);
			container.startAnimation(translate);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			backdrop.startAnimation(alphaAnimation);
			notShown = true;
		}

		// Rows map back to zero-based indices, e.g. id 101 reports 0 and id 103 reports 2; cancel
		// (100) and backdrop (10) close without calling the callback, which may be null.
		if (v.getId() != 100 && v.getId() != 10) {
			if (callback != null) {
				callback.onItemClick(v.getId() - 100 - 1);
			}
			selectionPending = false;
		}
	}

	public static interface ActionSheetListener {
		public void onItemClick(int which);
	}

	/**
	 * Holds the sheet's colours, sizes and backgrounds; its constructor sets defaults that
	 * ActionSheet's constructor then overrides from the theme.
	 */
	private final class ActionSheetStyle {
		Context context;
		
		int titleColor;
		int textColor;
		int padding;
		int dividerHeight;
		int cancelMargin;
		float textSize;

		Drawable containerBackground;
		Drawable cancelBackground;
		Drawable singleItemBackground;
		Drawable firstItemBackground;
		Drawable middleItemBackground;
		Drawable lastItemBackground;

		public ActionSheetStyle(Context context) {
			this.context = context;
			this.containerBackground = new ColorDrawable(Color.TRANSPARENT);
			this.cancelBackground = new ColorDrawable(Color.BLACK);
			// One gray drawable object fills all four row slots unless the theme supplies others.
			ColorDrawable itemBackground = new ColorDrawable(Color.GRAY);
			this.firstItemBackground = itemBackground;
			this.middleItemBackground = itemBackground;
			this.lastItemBackground = itemBackground;
			this.singleItemBackground = itemBackground;
			this.titleColor = Color.parseColor("#454545");
			this.textColor = Color.parseColor("#454545");
			this.padding = dpToPx(20);
			this.dividerHeight = dpToPx(2);
			this.cancelMargin = dpToPx(20);
			// The default text size is 16 dp in pixels, e.g. 48 at density 3.0.
			this.textSize = dpToPx(16);
		}
		
		private int dpToPx(int dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, context.getResources().getDisplayMetrics());
		}

		/**
		 * When the middle background is a StateListDrawable, it is read again from the theme on
		 * every call, so each middle row receives the result of its own read instead of the object
		 * stored before.
		 */
		Drawable getMiddleItemBackground() {
			if(middleItemBackground instanceof StateListDrawable){
				TypedArray tstyle = context.getTheme().obtainStyledAttributes(null,
						R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
				middleItemBackground = tstyle.getDrawable(3);
				tstyle.recycle();
			}
			return middleItemBackground;
		}
	}
}
