/*
 * Horizontal strip of TextView tabs built from a ViewPager's adapter, kept in step by registering
 * itself as the pager's page-change listener. onPageScrolled stores the page and fraction that
 * onDraw uses to slide a coloured bar between the current tab and the next. onPageSelected
 * recolours the titles and centres the chosen tab. A tab click goes through pager.setCurrentItem,
 * so taps and swipes share one path. setViewPager must be called, with an adapter already set,
 * before any tab can be clicked.
 */
package com.misarel.so.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.util.ViewUtils;

/**
 * Tabs over a ViewPager, titled by the adapter's getPageTitle, with an indicator line that follows
 * the pager. setIndicatorHeight(int) and setTextSize(int) take px, setViewPager(ViewPager) the
 * pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private static final int SELECTED_COLOR = 0xffff87b7;
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private int indicatorHeight;
	private int textSize;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the weighted tabs stretch across the width when they fit.
		// setWillNotDraw(false) makes this container run onDraw for the indicator.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = ViewUtils.dpToPx(3.0F);
		textSize = ViewUtils.spToPx(13.0F);
		paint.setColor(SELECTED_COLOR);
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * Builds one tab per page; call again after the pager gets a new adapter.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing before adding keeps repeated setViewPager calls from registering the strip
		// twice.
		pager.removeOnPageChangeListener(this);
		pager.addOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		// The pager needs an adapter before this call; the loop reads its count and titles.
		PagerAdapter adapter = pager.getAdapter();
		int padding = ViewUtils.dpToPx(16.0F);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(padding, 0, padding, 0);
			// The tag holds the page index that onClick casts back to Integer.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Weight 1 on every tab shares any leftover width evenly when the titles are narrower
			// than the strip.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0F));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		// Applies the selection colours and scroll for the page the pager already shows, since no
		// page event has arrived yet.
		onPageSelected(currentPosition);
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : 0xff666666);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab in the strip: a tab at left 400 with width 100 in a 360-wide strip
			// scrolls to 400 - 130 = 270.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		// Both edges move toward the next tab by the page offset. A tab spanning 0–100 with the
		// next at 100–180 and offset 0.25 gives a bar from 25 to 120.
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentOffset > 0 && next != null) {
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// The bar fills the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}
}
