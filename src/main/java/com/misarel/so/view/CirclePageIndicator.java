/*
 * Draws one dot per page of the attached ViewPager's adapter, in a row centred horizontally, each
 * dot 3 dp in radius with centres 9 dp apart. setViewPager subscribes this view to the pager's
 * page changes and reads the current item. onPageSelected then updates currentPage and redraws.
 * currentPage is written to and read from instance state, so the highlighted dot survives the view
 * being recreated.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.misarel.so.util.ViewUtils;

/**
 * One dot per page of a ViewPager; the current page's dot is opaque.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = ViewUtils.dpToPx(3.0F);
	}

	/**
	 * The previous pager's listener is removed first, so switching pagers leaves this view
	 * subscribed to only one pager.
	 */
	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is the dot diameter plus the vertical padding plus 1 px; resolveSize
		// lets an exact or smaller parent spec win.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a pager or an adapter nothing is drawn. The row spans gap × (count − 1) and is
		// centred: with 5 dots, a 6 px radius and a 300 px width, gap is 18, the row is 72 and the
		// first centre is at x = 114.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float gap = radius * 3;
		float x = (getWidth() - gap * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			// The current page's dot is fully opaque; every other dot is drawn at half alpha.
			paint.setColor(i == currentPage ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(x + gap * i, getHeight() / 2.0F, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		invalidate();
	}

	static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
