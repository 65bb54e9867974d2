/*
 * Shows search results in a two-column staggered grid with a load-more footer, pull-to-refresh and
 * a receiver for collect-state broadcasts. Type 1 pages build and send their request as soon as
 * the view is made. Type 2 pages build theirs from the collocation key and send it when first
 * shown with an empty adapter. First load, refresh and load-more all go through the single
 * currentRequest, and onRequestSuccess applies only replies to that object. The listener and
 * receiver classes in this package read its package-private fields directly.
 */
package com.misarel.so.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misarel.so.view.StaggeredGridView;
import com.misarel.so.R;
import com.misarel.so.adapter.ComponentListAdapter;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.Collocation;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import java.util.ArrayList;

/**
 * 收索后的结果界面
 */
public class WaterfallSearchFragment extends BaseFragment implements ApiCallback, LoadMoreFooter.LoadMoreListener {
    /**
     * loadType is set from type only when the page becomes visible. onSaveInstanceState saves
     * type, so a page saved before it was ever visible keeps its type.
     */
    public static final String TAG = WaterfallSearchFragment.class.getSimpleName();
    private LookEmptyView emptyView;
    private LinearLayout emptyContainer;
    StaggeredGridView gridView;
    ComponentListAdapter adapter;
    LoadMoreFooter footerView;
    private int type; //type为1时,接口获取数据;type为2时,组合tab获取数据
    /**
     * Stays 0 before the first visible hint, so until then loadData never takes its type 1 branch.
     */
    private int loadType;
    private String offset;
    private String searchText;
    private Collocation collocation;
    PullToRefreshView refreshView;
    private ResponseDataList responseList;
    ApiRequest currentRequest; //当前请求
    private View rootView;
    /**
     * An empty view added as the grid's first header; RefreshScrollListener watches its top to
     * tell when the grid is scrolled to the top.
     */
    View headerView;
    /**
     * 传入的是组合类型
     */
    public static WaterfallSearchFragment newInstanceWithCollocation(Collocation cl, String searchText) {
        // Type 2 stores no "data" entry, so offset stays null after onCreate.
        WaterfallSearchFragment fragment = new WaterfallSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data3", cl);
        bundle.putString("data2", searchText);
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 传的接口数据
     */
    public static WaterfallSearchFragment newInstanceWithComponents(ArrayList<ComponentWrapper> components, String offset, String searchText) {
        // Type 1: "data" is read back into offset. onCreateView builds and sends the request
        // straight away.
        WaterfallSearchFragment fragment = new WaterfallSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", offset);
        bundle.putSerializable("data1", components);
        bundle.putString("data2", searchText);
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by setUserVisibleHint and PullRefreshListener; does nothing while no request has been
     * built.
     */
    final void sendCurrentRequest() {
        if (currentRequest != null) {
            ApiRequestFactory.getInstance().sendSignedPaged(currentRequest);
        }
    }

    /**
     * Only builds the request and does not send it. It chooses by loadType, not type, and leaves
     * currentRequest unchanged when a collocation lacks a key or text, so a refresh then re-sends
     * the old request.
     */
    public final void loadData() {
        if (loadType == 1) {
            currentRequest = RequestCache.createRequest(ApiRequestFactory.
                            getInstance().testDataRequest(searchText, null, "0", "16"),
                    this);
        } else if (collocation != null && collocation.getKey() != null && collocation.getText() != null) {
            currentRequest = RequestCache.createRequest(ApiRequestFactory.
                            getInstance().testDataRequest(searchText, collocation.getKey(), "0",
                            "16"),
                    this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used when there is no saved state, so both sources are read with the
        // same keys, and saved state wins after recreation.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        // The same receiver instance is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getHostContext())
                .registerReceiver(collectReceiver, new IntentFilter("LOCAL_ACTION"));
        type = savedInstanceState.getInt("type");
        searchText = savedInstanceState.getString("data2");
        // With no "data" entry, the current offset is kept, which is null on first creation.
        offset = savedInstanceState.getString("data", offset);
        // Type 1 pages never read a collocation.
        if(type != 1) {
            collocation = (Collocation) savedInstanceState.getSerializable("data3");
        }
    }

    /**
     * Lazy load when isVisibleToUser.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadType = type;
            // Type 1 requests were already sent from onCreateView, so only type 2 pages send here,
            // and only while the adapter is empty, so returning to a filled page does not reload
            // it. Before onCreateView, currentRequest is null and nothing is sent.
            if((adapter == null || adapter.getCount() <= 0) && loadType != 1) {
                sendCurrentRequest();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached view. It must be detached from its old parent before it can be
        // returned and attached again; only this view leaves that parent.
        if (rootView != null && adapter != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_water_search, container,false);
            gridView = (StaggeredGridView) rootView
                    .findViewById(R.id.fragment_water_fall_staggeredgridview);
            emptyContainer = (LinearLayout) rootView.findViewById(R.id.emptyContain);

            headerView = new View(getHostContext());
            gridView.addHeaderView(headerView);
            // The int cast drops any fraction of the dimension.
            int margin = (int) getResources().getDimension(R.dimen.waterfall_child_margin);
            gridView.setChildMargin(margin);
            adapter = new ComponentListAdapter(getHostContext());
            gridView.setAdapter(adapter);
            footerView = new LoadMoreFooter(getHostContext());
            // On first creation currentRequest is still null at this point; the footer gets the
            // real request through bindRequest further down.
            footerView.init(new FooterUIText(getHostContext(),null) ,this, "",currentRequest);
            gridView.addFooterView(footerView);
            WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit) rootView
                    .findViewById(R.id.fragment_waterfall_toolkit);
            footerView.attachTo(gridView,toolkit);
            toolkit.getScrollTopButton().setOnClickListener(
                    new ScrollToTopClickListener(this));
            refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
            // The footer must already exist, since this listener uses it as the enclosing instance
            // of its base class.
            gridView.setOnScrollListener(new RefreshScrollListener(this, footerView));
            refreshView.setOnRefreshListener(new PullRefreshListener(this));
            // Type 1 gets its request, empty view and first send here; type 2 gets only the
            // request and empty view and waits for setUserVisibleHint to send.
            if (type == 1) {
                currentRequest = RequestCache.createRequest(ApiRequestFactory.
                                getInstance().testDataRequest(searchText, null, "0", "16"),
                        this);
                footerView.bindRequest(currentRequest);
                emptyView = new LookEmptyView(getHostContext());
                emptyView.setBehavior(new EmptyViewUISpace(getHostContext()), currentRequest);
                emptyContainer.addView(emptyView);
                emptyContainer.setVisibility(View.VISIBLE);
                ApiRequestFactory.getInstance().sendSignedPaged(currentRequest);

            } else {
                // If the collocation lacks a key or text, no request or empty view is made and
                // currentRequest stays null.
                if (collocation != null && collocation.getKey()!=null && collocation.getText()!=null) {
                    currentRequest = RequestCache.createRequest(ApiRequestFactory.
                                    getInstance().testDataRequest(searchText, collocation.getKey(), "0",
                                    "16"),
                            this);
                    footerView.bindRequest(currentRequest);
                    emptyView = new LookEmptyView(getHostContext());
                    emptyView.setBehavior(new EmptyViewUISpace(getHostContext()), currentRequest);
                    emptyContainer.addView(emptyView);
                    emptyContainer.setVisibility(View.VISIBLE);


                }
            }
            // On the first page setUserVisibleHint(true) arrives before onCreate; it is replayed here.
            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        rootView.invalidate();
    }

    @Override
    public final void reloadData() {
        // Load-more callback from the footer; it re-sends the same request object, so the reply
        // still passes the identity check in onRequestSuccess.
        ApiRequestFactory.getInstance().sendSignedPaged(currentRequest);
    }

    @Override
    public void onRequestSuccess(HttpMethod method, ApiPath path,
                                 ResponseData data, ApiRequest request) {
        // Cleared for every reply, including paths not handled below.
        refreshView.setRefreshing(false);
        switch (path) {
            case API_TESTDATA://获取集合
                // Hidden even when the reply is stale or empty, because this runs before the
                // identity check.
                emptyContainer.setVisibility(View.GONE);
                if (data != null && currentRequest == request) {
                    responseList = (ResponseDataList) data;
                    // The reply's offset is handed to the footer for the next load-more page.
                    footerView.setOffset(responseList.getOffset());
                    // While the footer is loading more, setData gets true; otherwise it gets false
                    // and the adapter is set on the grid again.
                    if (footerView.isLoadingMore()) {
                        adapter.setData(responseList.getItems(), true);
                    } else {
                        adapter.setData(responseList.getItems(), false);
                        gridView.setAdapter(adapter);
                    }
                    // The column count is forced back to 2 after every applied reply.
                    if(gridView.getColumnCount()!=2) {
                        gridView.setColumnCount(2);
                    }
                }
                break;
        }
    }


    @Override
    public void onRequestError(HttpMethod method, ApiPath path,
                               ApiRequest request) {
        refreshView.setRefreshing(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "type" so the restored page keeps its type, shown or not.
        outState.putInt("type", type);
        outState.putString("data2", searchText);
        outState.putString("data", offset);
        // A null collocation is not saved, so a restore reads null for "data3".
        if(collocation!=null) {
            outState.putSerializable("data3", collocation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager
                .getInstance(getHostContext())
                .unregisterReceiver(
                        collectReceiver);
        // The current request is also removed from RequestCache when the fragment is destroyed.
        RequestCache.removeRequest(currentRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds this fragment, so each "LOCAL_ACTION" broadcast updates this fragment's adapter until
     * onDestroy unregisters it.
     */
    private BroadcastReceiver collectReceiver = new CollectReceiver(this);
}
