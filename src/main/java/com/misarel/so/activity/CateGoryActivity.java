/*
 * Shows one category's items in a staggered, pull-to-refresh grid with a load-more footer. The
 * category comes from the "starDetailData" extra, and its title drives both the list request and
 * the action bar title. A single request object, pendingCall, is bound to the footer and the empty
 * view and is sent again for each reload. Responses either replace the grid content or, while the
 * footer is loading more, append to it.
 */
package com.misarel.so.activity;

import android.os.Bundle;
import android.view.View;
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
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.view.LoadMoreFooter;
import com.misarel.so.view.LookEmptyView;
import com.misarel.so.view.WodfanFloatingToolkit;
import com.misarel.so.view.behavior.EmptyViewUISpace;
import com.misarel.so.view.behavior.FooterUIText;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

import java.util.Objects;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @description 分类瀑布流页面, 数据展示
 */
public class CateGoryActivity extends SwipeBackActivity
        implements ApiCallback, LoadMoreFooter.LoadMoreListener {
    StaggeredGridView gridView;
    LoadMoreFooter loadMoreFooter;

    ApiRequest pendingCall;
    ComponentListAdapter adapter;
    PullToRefreshView refreshView; // 下拉刷新
    ComponentStarDetail starDetail;
    LookEmptyView emptyView;
    private LinearLayout emptyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a ComponentStarDetail under this key; the title is then read from
        // it without a null check.
        starDetail = (ComponentStarDetail) bundle.getSerializable("starDetailData");
        setContentView(R.layout.fragment_water_fall);
        // Built once and reused for the first load and every reload.
        pendingCall = RequestCache.createRequest(
                ApiRequestFactory.getInstance().starListRequest(null, "", null, null, starDetail.getTitle()), this);
        gridView = (StaggeredGridView) findViewById(R.id.fragment_water_fall_staggeredgridview);
        emptyContainer = (LinearLayout) findViewById(R.id.emptyContain);
        // The empty view is visible until the first successful response hides it.
        emptyContainer.setVisibility(View.VISIBLE);
        gridView.setChildMargin((int) getResources().getDimension(R.dimen.waterfall_child_margin));
        adapter = new ComponentListAdapter(this);
        gridView.setAdapter(adapter);
        loadMoreFooter = new LoadMoreFooter(this);
        loadMoreFooter.init(new FooterUIText(this, null), this);
        // Ties the footer to the same request the activity sends, so paging acts on one request
        // object.
        loadMoreFooter.bindRequest(pendingCall);
        gridView.addFooterView(loadMoreFooter);
        // set before the scroll listener, which is called at once and switches it
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        gridView.setOnScrollListener(new CategoryScrollListener(this, Objects.requireNonNull(loadMoreFooter)));
        WodfanFloatingToolkit toolkit = (WodfanFloatingToolkit) findViewById(R.id.fragment_waterfall_toolkit);
        loadMoreFooter.attachTo(gridView, toolkit);
        toolkit.getScrollTopButton().setOnClickListener(new CategoryScrollTopClickListener(this));
        refreshView.setOnRefreshListener(new CategoryRefreshListener(this));
        emptyView = new LookEmptyView(this);
        emptyView.setBehavior(new EmptyViewUISpace(this), pendingCall);
        emptyContainer.addView(emptyView);
        getSupportActionBar().setTitle(new StringBuilder(String.valueOf(starDetail.getTitle())).append(getResources().getString(R.string
                .share_more)).toString());
        ApiRequestFactory.getInstance().sendSigned(pendingCall);
    }

    @Override
    public void onRequestError(HttpMethod method, ApiPath path, ApiRequest apiRequest) {
        // An error only stops the refresh spinner; the empty container keeps its current
        // visibility.
        refreshView.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess(HttpMethod method, ApiPath path, ResponseData responseData,
            ApiRequest apiRequest) {
        refreshView.setRefreshing(false);
        // Hidden on any success, before the path and request checks.
        emptyContainer.setVisibility(View.GONE);
        switch (path) {
            case API_STAR:
                // Ignores empty payloads and responses to any other request object.
                if (responseData != null && pendingCall == apiRequest) {
                    ResponseDataList data = (ResponseDataList) responseData;
                    // The returned offset is stored for the next page before the items are
                    // applied.
                    loadMoreFooter.setOffset(data.getOffset());
                    if (loadMoreFooter.isLoadingMore()) {
                        // Loading more appends: with true the new items are added to the existing
                        // ones.
                        adapter.setData(data.getItems(), true);
                    } else {
                        adapter.setData(data.getItems(), false);
                        // A fresh load replaces the data and sets the adapter again, which rebinds
                        // the grid to the new list.
                        gridView.setAdapter(adapter);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void reloadData() {
        ApiRequestFactory.getInstance().sendSigned(pendingCall);
    }
}
