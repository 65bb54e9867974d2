/*
 * On every scroll of the home scroll view, reads the screen positions of the search bar, the
 * hidden header and the content header into the activity's arrays, then picks which search bar is
 * visible. Once the top bar reaches the hidden header, the collapsing header shows and shrinks as
 * the content moves up; before that point the image is restored to its base size. Base sizes and
 * the starting gap are stored on the activity and are kept between calls.
 */
package com.misarel.so.activity;

import android.view.View;
import android.view.ViewGroup;

import com.misarel.so.view.XScrollView;

final class HomeScrollChangeListener implements XScrollView.ScrollChangeListener {
	
	final HomeActivity homeActivity;
	
	HomeScrollChangeListener(final HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void onScrollChanged() {
		// Any scroll clears this flag.
		if (homeActivity.scrollOnResume) {
			homeActivity.scrollOnResume = false;
		}
		// Index 1 of each array is the on-screen y coordinate; all three reads must happen before
		// the comparisons below use them.
		homeActivity.searchLocationLayout.getLocationOnScreen(homeActivity.topBarLocation);
		homeActivity.searchHeaderHide.getLocationOnScreen(homeActivity.headerLocation);
		homeActivity.headerLocationLayout.getLocationOnScreen(homeActivity.contentLocation);
		final ViewGroup.LayoutParams containerLayoutParams = homeActivity.searchHeaderHide
				.getLayoutParams();
		final ViewGroup.LayoutParams imageLayoutParams = homeActivity.searchMicImage
				.getLayoutParams();
		// The header collapses once the top bar's y is at or above the hidden header's y.
		if (homeActivity.topBarLocation[1] <= homeActivity.headerLocation[1]) {
			homeActivity.searchHeaderHide.setVisibility(View.VISIBLE);
			homeActivity.headerSearchText.setVisibility(View.VISIBLE);
			homeActivity.searchLocationLayout.setVisibility(View.INVISIBLE);
			// Base sizes and the starting gap are captured once, the first time this branch runs.
			// The toggle makes dataLoaded true.
			if (!homeActivity.dataLoaded) {
				homeActivity.headerBaseHeight = containerLayoutParams.height;
				homeActivity.imageBaseHeight = imageLayoutParams.height;
				homeActivity.scrollDistance = homeActivity.contentLocation[1] - homeActivity.headerLocation[1];
				homeActivity.dataLoaded = !homeActivity.dataLoaded;
			}
			// A negative starting gap, such as content already past the header when it was first
			// measured, is measured again on each call for as long as it stays negative.
			if (homeActivity.scrollDistance < 0) {
				homeActivity.scrollDistance = homeActivity.contentLocation[1] - homeActivity.headerLocation[1];
			}
			// Shrinking needs a positive gap, which also keeps the division below from dividing by
			// zero, and it stops once the header background is showing.
			if (homeActivity.scrollDistance > 0 && homeActivity.headerHideBg.getVisibility() != View.VISIBLE) {
				// shrink the header and its image as the content scrolls up towards it
				final float weight = (float) (homeActivity.contentLocation[1] - homeActivity.headerLocation[1])
						/ homeActivity.scrollDistance;
				// weight is the current gap over the starting gap: 1 at the start and 0 when the
				// content meets the header. With a base of 100 and weight 0.5, the container
				// becomes 100*(1-0.5*0.2)=90 and the image 100*(1-0.5*0.8)=60.
				containerLayoutParams.height = (int) (homeActivity.headerBaseHeight * (1 - (1 - weight) * 0.2));
				homeActivity.searchHeaderHide.setLayoutParams(containerLayoutParams);
				imageLayoutParams.height = (int) (homeActivity.imageBaseHeight * (1 - (1 - weight) * 0.8));
				imageLayoutParams.width = imageLayoutParams.height;
				homeActivity.searchMicImage.setLayoutParams(imageLayoutParams);
			}
		} else {
			homeActivity.searchHeaderHide.setVisibility(View.INVISIBLE);
			homeActivity.headerSearchText.setVisibility(View.GONE);
			homeActivity.searchLocationLayout.setVisibility(View.VISIBLE);
			// This is skipped while imageBaseHeight is zero, so the image keeps its current size.
			if (homeActivity.imageBaseHeight != 0) {
				imageLayoutParams.height = homeActivity.imageBaseHeight;
				imageLayoutParams.width = imageLayoutParams.height;
				homeActivity.searchMicImage.setLayoutParams(imageLayoutParams);
			}
		}
		// This check is separate from the branch above: the background shows once the content's y
		// is at or above the hidden header's y.
		if (homeActivity.contentLocation[1] <= homeActivity.headerLocation[1]) {
			homeActivity.headerHideBg.setVisibility(View.VISIBLE);
		} else {
			homeActivity.headerHideBg.setVisibility(View.INVISIBLE);
		}
	}

}
