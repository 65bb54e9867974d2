package com.misarel.so.activity;

import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class SkuListRefreshListener
        implements PullToRefreshView.a_2
{
    final SkuListActivity activity;

    SkuListRefreshListener(SkuListActivity skuListActivity)
    {
        this.activity = skuListActivity;
    }

    @Override
    public final void a()
    {
        this.activity.loadSkus();
        this.activity.cancelRequest();
        this.activity.emptyView.bindListener(this.activity.request);
        this.activity.scrollLoader.bindRequest(this.activity.request);
    }
}
