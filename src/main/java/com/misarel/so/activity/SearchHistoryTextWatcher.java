/*
 * Reacts to each edit of the history screen's search field. When the field is empty, it hides the
 * clear button and shows the stored history again. When the field has text, it shows the button
 * and requests autocomplete for the current text. The other two callbacks do nothing.
 */
package com.misarel.so.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

 final class SearchHistoryTextWatcher implements TextWatcher {
    final SearchHistoryActivity activity;

    SearchHistoryTextWatcher(SearchHistoryActivity searchHistoryActivity) {
      this.activity= searchHistoryActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
      if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
    	  activity.clearButton.setVisibility(View.GONE);
    	  activity.refreshHistory();
      }else{
    	  activity.clearButton.setVisibility(View.VISIBLE);
    	  // Runs after every change while the field has text, so each keystroke sends its own
    	  // autocomplete request.
    	  SearchHistoryActivity.requestAutoComplete(activity, activity.searchEdit.getText().toString(), "20");
      }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
        int count) {
    }
  }
