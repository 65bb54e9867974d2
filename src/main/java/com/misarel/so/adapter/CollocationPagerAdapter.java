/*
 * Builds the pages of a pager from one search response. Page 0 shows all returned items, and each
 * later page shows one collocation, each as a WaterfallSearchFragment tied to the same star id.
 * getCount, getItem and getPageTitle share the mapping from page n to collocation n-1.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.misarel.so.R;
import com.misarel.so.api.model.Collocation;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.fragment.WaterfallSearchFragment;

public final class CollocationPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private ResponseDataList data;
	private String starId;

	public CollocationPagerAdapter(FragmentManager fragmentManager,
			ResponseDataList data, String starId,
			Context context) {
		super(fragmentManager);
		this.data = data;
		this.starId = starId;
		this.context = context;
	}

	public final int getCount() {
		// For example, three collocations give four pages. getCollocation() must not return null.
		return 1 + this.data.getCollocation().size();
	}

	public final Fragment getItem(int position) {
		Fragment fragment;
		// Page 0 gets the full item list together with the response offset. Every other page gets
		// a single collocation instead.
		if (position == 0)
			fragment = WaterfallSearchFragment
					.newInstanceWithComponents(this.data.getItems(),
							this.data.getOffset(), this.starId);
		else
			fragment = WaterfallSearchFragment
					.newInstanceWithCollocation(
							this.data.getCollocation().get(
									position - 1), this.starId);
		return fragment;
	}

	public final CharSequence getPageTitle(int position) {
		String title;
		if (position == 0) {
			title = this.context.getString(R.string.all_title);
		} else {
			// The index is shifted down by one because page 0 is the all-items page.
			Collocation collocation = this.data.getCollocation()
					.get(position - 1);
			title = this.context.getString(
					R.string.collocation_title, collocation.getText());
		}
		return title;
	}
}
