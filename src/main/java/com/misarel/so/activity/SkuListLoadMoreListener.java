/*
 * When the load-more footer asks for data, sends the activity's current request again through the
 * signed path.
 */
package com.misarel.so.activity;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.view.LoadMoreFooter;

final class SkuListLoadMoreListener implements LoadMoreFooter.LoadMoreListener {
    final SkuListActivity activity;

    SkuListLoadMoreListener(SkuListActivity skuListActivity)
    {
        this.activity = skuListActivity;
    }

    @Override
    public final void reloadData()
    {
        ApiRequestFactory.getInstance();
        ApiRequestFactory.sendSigned(activity.request);
    }
}
