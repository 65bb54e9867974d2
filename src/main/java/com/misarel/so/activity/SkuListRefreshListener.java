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
        this.activity.requestSkuList();
        this.activity.cancelRequest();
        this.activity.emptyView.reset(this.activity.request);
        this.activity.scrollLoader.reset(this.activity.request);
    }
}
