/*
 * Handles a tap on a hot keyword. The keyword is saved to history and stored on the activity. It
 * is then dispatched by the activity's flag: returned to the caller, finished with in SKU mode, or
 * launched as a search tagged 1. After that the screen closes.
 */
package com.misarel.so.activity;

import android.view.View;
import android.widget.AdapterView;

import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.util.CommonUtils;

 final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHistoryActivity activity;

    SearchHistoryItemClickListener(SearchHistoryActivity searchHistoryActivity) {
      this.activity = searchHistoryActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

      SearchHistoryActivity.saveHistory(activity ,activity.hotKeywords.get(position));
      activity.keyword = activity.hotKeywords.get(position);

  	if ("flag_result".equals(activity.flag)) {
		activity.returnKeyword(activity.keyword);
	} else if ("isSku".equals(activity.flag)) {
		SearchHistoryActivity.finishWithKeyword(activity);
	} else {
		ActionSearch search = new ActionSearch(activity.hotKeywords.get(position));
		search.setTag(1);
		CommonUtils.doAction(view, search);
	}

    activity.finish();
 }
  }
