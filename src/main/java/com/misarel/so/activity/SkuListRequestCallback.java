/*
 * Handles SKU list responses. Only a non-null response for the request the activity holds now is
 * applied. It hides the empty view, records the returned offset, and then either appends items
 * during a load-more or replaces them and sets the adapter on the grid again. Errors and ignored
 * responses only stop the refresh spinner.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseSkuData;

final class SkuListRequestCallback implements ApiCallback {
    final SkuListActivity activity;


    SkuListRequestCallback(SkuListActivity skuListActivity) {
        this.activity = skuListActivity;
    }

    @Override
    public final void onRequestError(ApiDefinitions.HttpMethod httpMethod, ApiDefinitions.ApiPath apiPath, ApiRequest request)
    {
        activity.pullToRefresh.setRefreshing(false);
    }

    @Override
    public final void onRequestSuccess(ApiDefinitions.HttpMethod httpMethod, ApiDefinitions.ApiPath apiPath, ResponseData responseData, ApiRequest request) {
        if ((responseData != null) && (activity.request == request)) {
            activity.emptyContainer.setVisibility(View.GONE);
            ResponseSkuData skuData = (ResponseSkuData) responseData;
            activity.scrollLoader.setOffset(skuData.getOffset());
            if (activity.scrollLoader.isLoadingMore()) {
                activity.adapter.setItems(skuData.getDataArr(), true);
            }else {
                activity.adapter.setItems(skuData.getDataArr(), false);
                // The adapter is set again only on a full replace, so the grid is rebuilt from the
                // new list; appends keep the current grid.
                activity.gridView.setAdapter(activity.adapter);
            }
            activity.pullToRefresh.setRefreshing(false);
            return;
        }
        activity.pullToRefresh.setRefreshing(false);
    }
}
