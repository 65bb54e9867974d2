/*
 * Shows saved search terms from the "common" preferences in a list, with a separate key for SKU
 * searches and a footer that clears them through FooterClickListener. The history is one stored
 * string split on the search_history_split resource. refreshHistory rebuilds the adapter from it,
 * first when the view is inflated and again after the footer clears it. Item taps go to
 * SearchHistoryItemClickListener.
 */
package com.misarel.so.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.misarel.so.R;
import com.misarel.so.util.PreferenceUtil;

public final class SearchHistoryFragment extends BaseFragment {

    private View rootView;

    /**
     * Package-visible because FooterClickListener reads it to choose which preference key to
     * clear.
     */
    boolean skuSearch;

    private ListView historyList;

    private View footerView;

    /**
     * Taken from the host context's system service and used to inflate the footer; onCreateView's
     * parameter of the same name hides this field, hence this.inflater there.
     */
    private LayoutInflater inflater;

    HistoryClickListener listener;

    public SearchHistoryFragment(boolean skuSearch, HistoryClickListener listener) {
        this.skuSearch = skuSearch;
        this.listener = listener;
    }

    /**
     * Requires onCreateView to have run, since historyList and footerView are set there. The
     * footer is removed first so it is never added twice, and added back only when there is stored
     * history. A null or empty string gives an empty adapter and no footer. split treats the
     * separator string as a regular expression.
     */
    public final void refreshHistory() {
        if (skuSearch) {
            String his = PreferenceUtil.getPreference("common", "search_sku_history");
            if (historyList.getFooterViewsCount() > 0) {
                historyList.removeFooterView(footerView);
            }
            if (!TextUtils.isEmpty(his)) {
                String[] arr = his.split(getString(R.string.search_history_split));
                if (arr != null && arr.length != 0) {
                    historyList.addFooterView(footerView);
                    historyList.setAdapter(new ArrayAdapter<String>(getHostContext(), R.layout.view_search_history_item, arr));
                }
            } else {
                historyList.setAdapter(new ArrayAdapter<String>(getHostContext(), R.layout.view_search_history_item, new String[0]));
            }
        } else {
            String his = PreferenceUtil.getPreference("common", "search_history");
            if (historyList.getFooterViewsCount() > 0) {
                historyList.removeFooterView(footerView);
            }
            if (!TextUtils.isEmpty(his)) {
                String[] arr = his.split(getString(R.string.search_history_split));
                if (arr != null && arr.length != 0) {
                    historyList.addFooterView(footerView);
                    historyList.setAdapter(new ArrayAdapter<String>(getHostContext(), R.layout.view_search_history_item, arr));
                }
            } else {
                historyList.setAdapter(new ArrayAdapter<String>(getHostContext(), R.layout.view_search_history_item, new String[0]));
            }
        }
    }

    public interface HistoryClickListener {
        public void onHistoryClick(String history);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_history, container, false);
            // Inflated with no parent because ListView.addFooterView attaches it when
            // refreshHistory adds it.
            footerView = this.inflater.inflate(R.layout.view_search_history_footer, null);
            historyList = (ListView) rootView.findViewById(R.id.fragment_search_list_history);
            // Called only after historyList is found and footerView is inflated, since
            // refreshHistory uses both.
            refreshHistory();
            footerView.setOnClickListener(new FooterClickListener(this));
            historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        }
        return rootView;
    }
}
