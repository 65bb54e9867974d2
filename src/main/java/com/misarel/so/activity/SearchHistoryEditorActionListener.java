/*
 * Handles the keyboard action on the search history screen. A trimmed, non-empty keyword is put at
 * the front of the history for the current flag (SKU or general), unless it is already stored. It
 * is then dispatched by flag: "flag_result" returns it to the caller, "isSku" finishes with it,
 * and any other flag launches a search action tagged 1 from the text view. The screen then closes.
 * An empty keyword changes nothing, and the action is consumed either way.
 */
package com.misarel.so.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.PreferenceUtil;

 final class SearchHistoryEditorActionListener implements TextView.OnEditorActionListener {
    final SearchHistoryActivity activity;

    SearchHistoryEditorActionListener(SearchHistoryActivity searchHistoryActivity) {
    this.activity = searchHistoryActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event){
      // Trimmed, so a keyword made only of spaces counts as empty and nothing below runs.
      activity.keyword = activity.searchEdit.getText().toString().trim();
      if (!TextUtils.isEmpty(activity.keyword)){
        String splitItem = activity.getString(R.string.search_history_split);
        String history = PreferenceUtil.getPreference("common",("isSku".equals(activity.flag)? "search_sku_history":"search_history"));

        String[] historyItems = history.split(splitItem);
        int contains = 0;
        for (String historyItem : historyItems)
          {
            if (TextUtils.equals(activity.keyword, historyItem)){
              contains = 1;
              break;
              }
            }
        if (contains == 0)
          {
            // Putting the keyword in front keeps the newest entry first in the stored string.
            if (!TextUtils.isEmpty(history))
              history = splitItem + history;
            String newHistory = activity.keyword + history;
            PreferenceUtil.putPreference("common",("isSku".equals(activity.flag)? "search_sku_history":"search_history"),newHistory);
          }
        if ("flag_result".equals(activity.flag)){
      	  activity.returnKeyword(activity.keyword);
        }else if ("isSku".equals(activity.flag)) {
  		SearchHistoryActivity.finishWithKeyword(activity);
  	}else{
  		ActionSearch search = new ActionSearch(activity.keyword);
  		search.setTag(1);
  		CommonUtils.doAction(textView, search);
  	}

        // Runs after each of the three dispatch paths, so the screen closes whichever one was
        // taken.
        activity.finish();
        return true;
        }
      return true;
      }
  }
