/*
 * Handles taps on the search history list by reading the saved history string from preferences,
 * splitting it into entries and using the tapped position as an index into them. In SKU mode the
 * entry goes to the fragment's listener; otherwise it is wrapped in an ActionSearch and dispatched
 * through CommonUtils.
 */
package com.misarel.so.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.misarel.so.R;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.LogUtil;
import com.misarel.so.util.PreferenceUtil;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final SearchHistoryFragment fragment;

	SearchHistoryItemClickListener(SearchHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(fragment.skuSearch){
			// The history is read again on every tap, so the index matches the list only while the
			// adapter shows the entries in the same split order.
			String history = PreferenceUtil.getPreference("common",  "search_sku_history");
			LogUtil.logError(history);
			String[] h =history.split(fragment.getString(R.string.search_history_split));
			// The length check skips taps whose position lies past the stored entries, such as one
			// at position 5 when only three entries are saved.
			if(h != null && h.length > position){
				fragment.listener.onHistoryClick(h[position]);
			}
		}else{
			String[] h = PreferenceUtil.getPreference("common",
					"search_history").split(fragment.getString(R.string.search_history_split));
			if (h != null && h.length > position) {
				ActionSearch action = new ActionSearch(h[position]);
				CommonUtils.doAction(view, action);
			}
		}
	}
	
}
