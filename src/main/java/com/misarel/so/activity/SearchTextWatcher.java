/*
 * Shows the search screen's clear button while the field has text and hides it when the field is
 * empty. It reads the field itself rather than the Editable passed in. Only afterTextChanged does
 * anything.
 */
package com.misarel.so.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity)
    {
         this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // GONE rather than INVISIBLE, so the hidden button takes up no layout space.
        if (!TextUtils.isEmpty(activity.searchEdit.getText().toString()))
            activity.clearButton.setVisibility(View.VISIBLE);
        else
            activity.clearButton.setVisibility(View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
