/*
 * On click, saves the match item's description to search history and starts a search action for
 * it, tagged 1, through CommonUtils from the clicked view; a null item makes the click do nothing.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.PreferenceUtil;

final class MatchItemClickListener implements View.OnClickListener {
	
	final MatchDetailActivity matchDetailActivity;
	private final ResponseMatchData.MatchItem matchItem;
	
	MatchItemClickListener(final MatchDetailActivity matchDetailActivity, final ResponseMatchData.MatchItem item) {
		this.matchDetailActivity = matchDetailActivity;
		this.matchItem = item;
	}
	
	@Override
	public final void onClick(final View v) {
		if (matchItem != null) {
			PreferenceUtil.addSearchHistory(matchItem.getDesc());
			final ActionSearch action = new ActionSearch(matchItem.getDesc());
			// The tag is set before the action is dispatched.
			action.setTag(1);
			CommonUtils.doAction(v, action);
		}
	}

}
