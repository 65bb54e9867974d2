/*
 * Converts between dp, sp and pixels using the application context's display metrics, and sizes
 * list and grid views by rewriting their layout height. applyBackIndicator installs a
 * BackArrowDrawable as the action bar Up arrow. On newer platforms it goes through the support
 * action bar; on older ones it locates the home icon's sibling view.
 */
package com.misarel.so.util;

import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.misarel.so.LookApplication;
import com.widget.drawable.ArrowDrawable;

public final class ViewUtils {

	private static float cachedDensity = 0;

	private static float cachedScale = 0;

	// dp => px
	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 is 15
		// px, and 7 dp gives 10.5 + 0.5, so 11.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LookApplication.getAppContext().getResources().getDisplayMetrics())
				+ 0.5f);
	}

	public static int pxToSp(float px) {
		// Divides by scaledDensity, the reverse of spToPx, and rounds the same way.
		return (int) (px / LookApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int spToPx(float sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, LookApplication.getAppContext().getResources().getDisplayMetrics())
				+ 0.5f);
	}


	// 使用 ActionBar 开启返回
	public static void applyBackIndicator(ActionBarActivity activity) {
		final ArrowDrawable arrow = new BackArrowDrawable(activity);
		arrow.setProgress(1.0F);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			activity.getSupportActionBar().setHomeAsUpIndicator(arrow);
		} else {
			View actionBarHomeIcon = activity.findViewById(android.R.id.home);
			if (actionBarHomeIcon != null) {
				// 查找 ActionBarView 并设置 Up 指示器
				ViewGroup actionBarHomeLayout = (ViewGroup) actionBarHomeIcon.getParent();
				// Expects exactly the home icon and one sibling; any other layout leaves the
				// indicator unchanged.
				if (actionBarHomeLayout.getChildCount() != 2) {
					return;
				}

				View child1 = actionBarHomeLayout.getChildAt(0);
				View child2 = actionBarHomeLayout.getChildAt(1);
				// Whichever child does not have the android.R.id.home id is taken as the Up image.
				View homeTop = (child1.getId() != android.R.id.home) ? child1 : child2;

				if (homeTop instanceof ImageView) {
					((ImageView) homeTop).setImageDrawable(arrow);
				}
			}
		}
	}

	public static void fitListViewHeight(AbsListView view) {
		final ListAdapter listAdapter = view.getAdapter();
		if (listAdapter == null)
			return; // pre-condition
		// calculate height regard of divider
		int divider = 12;
		int columnCount = 1;
		if (view instanceof GridView) {
			columnCount = ((GridView) view).getNumColumns();
		}
		// Starts from one 12 dp divider ahead of the rows.
		int totalHeight = ViewUtils.dpToPx(divider);
		// 调整GridView高度
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		int itemCount = view.getCount();
		// A partly filled last row counts: 7 items in 3 columns gives 3 rows. At density 2, that
		// is 24 + 3 × (44 + 24) = 228 px.
		int rowCount = (itemCount + columnCount - 1) / columnCount;
		// Fewer than two rows, including an empty list, uses a fixed share of the screen size
		// instead of the item count.
		if (rowCount > 1) {
			totalHeight += (ViewUtils.dpToPx(22) + ViewUtils.dpToPx(divider)) * rowCount;
			params.height = totalHeight;
		} else {
			// For example, a screen size of 1080 at density 2 gives 1080 - 16 = 1064, and 1064 × 2
			// / 3 + 16 = 725 px.
			totalHeight = LookApplication.getScreenSize() - ViewUtils.dpToPx(4) * 2;
			params.height = totalHeight * 2 / 3 + ViewUtils.dpToPx(8);
		}

		view.setLayoutParams(params);
	}

	public static void fitGridViewHeight(GridView view) {
		final ListAdapter listAdapter = view.getAdapter();
		if (listAdapter == null)
			return; // pre-condition
		int totalHeight = 0;
		// 调整GridView高度
		final ViewGroup.LayoutParams params = view.getLayoutParams();

		// Height is a third of the screen size after two 35 dp margins, plus one 35 dp: at 1080
		// and density 2, (1080 - 140) / 3 + 70 = 383 px.
		int screenSize = LookApplication.getScreenSize();
		totalHeight = (screenSize - ViewUtils.dpToPx(35) * 2) / 3;
		params.height = totalHeight + ViewUtils.dpToPx(35);
		view.setLayoutParams(params);
	}
}
