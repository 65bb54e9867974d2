/*
 * Clears the stored search history and reloads the history screen. The flag "isSku" picks the SKU
 * history key, and any other flag picks the general history key.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.util.PreferenceUtil;

 final class ClearSearchHistoryClickListener implements View.OnClickListener {
    final SearchHistoryActivity activity;

    ClearSearchHistoryClickListener(SearchHistoryActivity searchHistoryActivity) {
      this.activity = searchHistoryActivity;
    }

    @Override
    public final void onClick(View v) {
    	PreferenceUtil.removePreference(activity,"common", "isSku".equals(activity.flag) ? "search_sku_history":"search_history");
    	activity.reload();
    }
  }
