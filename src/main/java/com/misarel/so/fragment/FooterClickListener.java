/*
 * Clears the saved search history when the history footer is tapped, then redraws the list. The
 * fragment's skuSearch flag picks whether the SKU key or the plain history key is cleared.
 */
package com.misarel.so.fragment;

import android.view.View;

import com.misarel.so.util.PreferenceUtil;

final class FooterClickListener implements android.view.View.OnClickListener {
    final SearchHistoryFragment fragment;

    FooterClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PreferenceUtil.removePreference(fragment.getHostContext(), "common", fragment.skuSearch ? "search_sku_history" : "search_history");
        fragment.refreshHistory();
    }
}
