/*
 * Handles a tap in the history screen's list. When the search field is empty or no suggestion list
 * exists, the position indexes the stored history for the current flag. Otherwise it indexes the
 * autocomplete suggestions, and the chosen suggestion is saved to history first. In both cases the
 * keyword is dispatched by flag as typed input is, and the screen then closes.
 */
package com.misarel.so.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.misarel.so.R;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.PreferenceUtil;

 final class SearchHistoryListItemClickListener implements AdapterView.OnItemClickListener {

    final SearchHistoryActivity activity;

    SearchHistoryListItemClickListener(SearchHistoryActivity searchHistoryActivity){
        this.activity = searchHistoryActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (TextUtils.isEmpty(activity.searchEdit.getText().toString()) || activity.autoCompleteList == null) {
        	String[] historyItems = (PreferenceUtil.getPreference("common", ("isSku".equals(activity.flag) ? "search_sku_history":"search_history")).split(activity.getString(R.string.search_history_split)));

        	// A position past the end of the split history returns early, leaving the screen open
        	// and nothing dispatched.
        	if(historyItems == null || historyItems.length <= position ){

        		return;
        	}
        	activity.keyword =historyItems[position];

            if ("flag_result".equals(activity.flag)){
            	activity.returnKeyword(historyItems[position]);
            }else if ("isSku".equals(activity.flag)) {
        		SearchHistoryActivity.finishWithKeyword(activity);
        	}else{
        		ActionSearch search = new ActionSearch(historyItems[position]);
        		search.setTag(1);
        		CommonUtils.doAction(view, search);
        	}

        }else{

      	// Only suggestions are saved here; an entry picked from history is already stored.
      	SearchHistoryActivity.saveHistory(activity, activity.autoCompleteList.get(position));

        	if ("flag_result".equals(activity.flag)) {
        		activity.returnKeyword(activity.autoCompleteList.get(position));
			}else if ("isSku".equals(activity.flag)) {
				// Set before finishWithKeyword in this branch, as the history branch does above.
				activity.keyword = activity.autoCompleteList.get(position);
				SearchHistoryActivity.finishWithKeyword(activity);
			}else{
				ActionSearch search = new ActionSearch(activity.autoCompleteList.get(position));
				search.setTag(1);
				CommonUtils.doAction(view, search);
			}

      }

        activity.finish();
    }

}
