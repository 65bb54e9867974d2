/*
 * On pull-to-refresh, builds a new SKU request and sends it. It then binds that same request to
 * the empty view and the scroll loader, so both work with the new request instead of the old one.
 */
package com.misarel.so.activity;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class SkuListRefreshListener
        implements PullToRefreshView.OnRefreshListener
{
    final SkuListActivity activity;

    SkuListRefreshListener(SkuListActivity skuListActivity)
    {
        this.activity = skuListActivity;
    }

    @Override
    public final void onRefresh()
    {
        // Must run before the three lines below, which all read the request it creates.
        this.activity.createSkuRequest();
        this.activity.sendRequest();
        this.activity.emptyView.bindListener(this.activity.request);
        this.activity.scrollLoader.bindRequest(this.activity.request);
    }
}
