/*
 * Lays a ViewPager over the whole view with a CirclePageIndicator in a 16 dp strip along the
 * bottom. setAdapter installs the pages, points the indicator at the pager and posts autoScroller
 * on handler 4000 ms later. Attaching to a window posts it again and detaching cancels it.
 * currentIndex, handler, viewPager and adapter are package-visible, so other code in the package
 * can read and move the current page, while onPageSelected keeps currentIndex in step with the
 * page shown.
 */
package com.misarel.so.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misarel.so.api.model.DataBanner;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;

import java.util.List;

/**
 * Banner: image pages, half as high as wide, with dots; BannerAutoScroller moves on every 4 s and
 * wraps.
 */
public class BannerBaseView extends RelativeLayout {

	/**
	 * Null until setAdapter runs; onAttachedToWindow relies on that to schedule nothing for a
	 * banner without pages.
	 */
	PagerAdapter adapter;
	int currentIndex;
	ViewPager viewPager;
	final Handler handler = new Handler();
	private final BannerAutoScroller autoScroller = new BannerAutoScroller(this);
	private final CirclePageIndicator indicator;

	public BannerBaseView(Context context) {
		super(context);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new CirclePageIndicator(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(16.0F));
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(indicator, params);
		// A swipe moves the auto scroller on from the page shown.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}
		});
	}

	/**
	 * Removing the pending callback before posting keeps a single scroll scheduled when the data
	 * is set again, and currentIndex goes back to 0 to match the new adapter's first page.
	 */
	final void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		currentIndex = 0;
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		handler.removeCallbacks(autoScroller);
		handler.postDelayed(autoScroller, 4000L);
	}

	/**
	 * Called on every automatic page change; the base view needs nothing more.
	 */
	void onAutoScroll() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly half the width the parent offers, whatever height it
		// allowed: a 1080 px wide spec measures 540 px high.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adapter != null) {
			handler.removeCallbacks(autoScroller);
			handler.postDelayed(autoScroller, 4000L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops the handler from paging a view that is off screen; the next attach
		// posts the scroller again.
		handler.removeCallbacks(autoScroller);
		super.onDetachedFromWindow();
	}

	/**
	 * Pages of a banner reply; a tap opens the banner's topic page.
	 */
	final class BannerAdapter extends PagerAdapter {

		private final List<DataBanner.BannerData> items;

		BannerAdapter(List<DataBanner.BannerData> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as no pages rather than failing.
			return items == null ? 0 : items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity test is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageUtil.displayImage(items.get(position).getImageUrlApp(), image);
			image.setOnClickListener(new BannerClickListener(this, items.get(position)));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
