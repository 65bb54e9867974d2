/*
 * Handles the keyboard action on the search screen's text field. In SKU mode it saves the keyword
 * to history, returns it to the caller as the "result" extra and closes the screen. Otherwise, a
 * non-empty keyword starts a search. If the keyword is not already in the stored history string
 * (items joined by a separator resource), it is put at the front and the history fragment is
 * refreshed when showing. The method returns true in every case, so the action is always consumed.
 */
package com.misarel.so.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.util.PreferenceUtil;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity)
    {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId,
                                        KeyEvent event)
    {
        boolean contained = false;
        String keyword = activity.searchEdit.getText().toString();
        if (activity.isSku)
        {
            SearchActivity.saveHistory(activity, keyword);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            if (keyword == null)
                keyword = "";

            bundle.putString("result", keyword);
            data.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }else if (!TextUtils.isEmpty(keyword)) {
            activity.performSearch(keyword);
            String splitItem = activity.getString(R.string.search_history_split);
            String history = PreferenceUtil.getPreference("common","search_history");

            // String.split reads the separator as a regular expression, so the separator resource
            // must match literally. An empty history splits to a single empty item, which never
            // equals a non-empty keyword.
            String[] historyItems = history.split(splitItem);

            for (String historyItem : historyItems) {
                if (!TextUtils.equals(keyword, historyItem))
                    continue;
                contained = true;
                break;
            }

            if (!contained){
                String previousHistory = history;
                // The separator is added only when older history exists. For example, with a
                // separator of "," and history "b,c", the keyword "a" gives "a,b,c"; with empty
                // history it gives just "a".
                if (!TextUtils.isEmpty(history))
                    previousHistory = splitItem + history;

                PreferenceUtil.putPreference("common", "search_history", keyword + previousHistory);

                // The fragment is refreshed only when the history fragment is the one on screen.
                if (activity.currentFragment == activity.historyFragment){
                    activity.historyFragment.refreshHistory();
                }
            }

        }

        return true;
    }

}
