/*
 * Shows the match list in a single-column staggered grid with pull-to-refresh, a load-more footer
 * and a floating scroll-to-top button. One ApiRequest held in pendingRequest is handed to the
 * footer and the empty view. onStart resets its offset to "0" and sends it, reloadData sends it
 * unchanged, and the refresh listener replaces it. onRequestSuccess accepts only API_MATCH
 * responses to the current pendingRequest, and either appends a page or replaces the list.
 * Accepted, rejected and failed requests all stop the refresh indicator.
 */
package com.misarel.so.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.adapter.MatchListAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

@SuppressLint("NewApi")
public final class MatchWaterfallFragment extends BaseFragment implements ApiCallback, LoadMoreFooter.LoadMoreListener {

    private View rootView;
    private LinearLayout emptyContainer;
    StaggeredGridView gridView;
    MatchListAdapter adapter;
    LoadMoreFooter footer;

    /**
     * Current match-list request. MatchWaterfallRefreshListener replaces it, and responses to any
     * other request are ignored.
     */
    ApiRequest pendingRequest;
    private LookEmptyView emptyView;
    PullToRefreshView refreshView;
    /**
     * A blank view whose top position tells GridScrollListener whether the grid is at its start.
     */
    View headerView;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_water_fall, container, false);
        // Built before the footer and empty view because both are handed this same request object.
        // MatchWaterfallRefreshListener later swaps in a new one.
        pendingRequest = RequestCache.createRequest(ApiRequestFactory.getInstance().matchListRequest("0", "4", false), this);
        this.gridView = (StaggeredGridView) rootView.findViewById(R.id.fragment_water_fall_staggeredgridview);
        // With one column, the staggered grid lays items out as a single vertical list.
        gridView.setColumnCount(1);
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.emptyContain);
        // The header has no content and serves only as a position marker at the top of the grid.
        headerView=new View(getHostContext());
        gridView.addHeaderView(headerView);
        adapter = new MatchListAdapter(getHostContext());
        gridView.setAdapter(adapter);
        footer = new LoadMoreFooter(getHostContext());
        // The footer offset and load-more state are read back in onRequestSuccess to choose
        // between appending and replacing.
        footer.init(new FooterUIText(getHostContext(), null), this, "", pendingRequest);
        gridView.addFooterView(footer);

        WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit) this.rootView
                .findViewById(R.id.fragment_waterfall_toolkit);
        footer.attachTo(gridView, toolkit);
        toolkit.getScrollTopButton().setOnClickListener(new MatchScrollToTopClickListener(this));

        emptyView = new LookEmptyView(getHostContext());
        emptyView.setBehavior(new EmptyViewUISpace(getHostContext()), pendingRequest);
        emptyContainer.addView(emptyView);
        // The empty container stays visible until the first accepted API_MATCH response hides it.
        emptyContainer.setVisibility(View.VISIBLE);

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);

        // refreshView must already be found above, because GridScrollListener toggles it on every
        // scroll.
        gridView.setOnScrollListener(new GridScrollListener(this, footer));
        refreshView.setOnRefreshListener(new MatchWaterfallRefreshListener(this));
        return rootView;
    }

    @Override
    public final void onRequestError(HttpMethod method, ApiPath path, ApiRequest request) {

        // An error only stops the refresh indicator, and the list keeps its current items.
        refreshView.setRefreshing(false);
    }

    @Override
    public final void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData response,
                                       ApiRequest request) {

        switch (path) {
            case API_MATCH:
                // A null body or a response to a replaced request still stops the refresh
                // indicator but leaves the list untouched.
                if (response == null || pendingRequest != request) {

                    refreshView.setRefreshing(false);
                } else {
                    emptyContainer.setVisibility(View.GONE);
                    ResponseMatchData matchData = (ResponseMatchData) response;
                    // The offset is stored before the branch below reads footer.isLoadingMore().
                    footer.setOffset(matchData.getOffset());
                    // Append only while loading more and the offset is not "4". Otherwise the list
                    // is replaced and the adapter set again, as the back-to-top button also does.
                    if (footer.isLoadingMore() && !TextUtils.equals(matchData.getOffset(), "4")) {

                        adapter.updateItems(matchData.getDataArr(), true);
                    } else {
                        adapter.updateItems(matchData.getDataArr(), false);
                        // Setting the adapter again rebuilds the grid for the replaced items.
                        gridView.setAdapter(adapter);
                    }
                    // Called in both branches, so appended items appear as well.
                    adapter.notifyDataSetChanged();
                    refreshView.setRefreshing(false);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Every start sends pendingRequest again, so returning to this fragment fetches the list
        // anew from its first page.
        pendingRequest.getRequest().putParam("offset", "0");
        // After a refresh, this sends the refresh's request, because the listener stored it in
        // pendingRequest.
        ApiRequestFactory.getInstance().sendSignedPaged(pendingRequest);
    }

    @Override
    public final void reloadData() {
        // Sends the current request with whatever offset it holds, unlike onStart, which first
        // resets the offset to "0".
        ApiRequestFactory.getInstance().sendSignedPaged(pendingRequest);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
