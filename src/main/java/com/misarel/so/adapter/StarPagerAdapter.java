/*
 * Supplies the single page of a star detail pager. It passes the star id to the fragment as the
 * argument "StarId", the same key StarItemClickListener uses for its extra.
 */
package com.misarel.so.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.misarel.so.fragment.MatchStarDetailFragment;

/**
 * Pager with exactly one page: a MatchStarDetailFragment for the given star.
 */
public final class StarPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private String starId;

	public StarPagerAdapter(FragmentManager fragmentManager, Context context,
			String starId) {
		super(fragmentManager);
		this.context = context;
		this.starId = starId;
	}

	public final int getCount() {
		return 1;
	}

	public final Fragment getItem(int position) {
		// When no star id is given, the context is cast to Activity and finished, so the context
		// must be an Activity. The fragment is still built and returned with a null id.
		if (this.starId == null) {
			((Activity) this.context).finish();
		}

		MatchStarDetailFragment fragment = new MatchStarDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("StarId", this.starId);
		fragment.setArguments(bundle);
		return fragment;
	}
}
