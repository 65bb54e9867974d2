/*
 * Click handler for one row of the history adapter. It copies the item at its fixed position into
 * the search field so the user can edit it, rather than starting a search.
 */
package com.misarel.so.activity;

import android.view.View;

final class SearchHistoryAdapterClickListener implements View.OnClickListener {
    private final int position;
    final SearchHistoryActivity.HistoryAdapter adapter;

    SearchHistoryAdapterClickListener(
            SearchHistoryActivity.HistoryAdapter historyAdapter,
            int itemPosition)
    {
        this.adapter = historyAdapter;
        this.position = itemPosition;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.activity.searchEdit
                .setText(adapter.items.get(position));
    }
}
