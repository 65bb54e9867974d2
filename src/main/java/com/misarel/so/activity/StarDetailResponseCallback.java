/*
 * Receives responses for the star detail grid. An error, or a response that is empty or stale,
 * only stops the refresh spinner. A response for the activity's current request hides the empty
 * placeholder, stores the new offset, and either appends the items or replaces them and binds the
 * adapter again.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseMoreStarData;

/**
 * Applies star list responses to the grid and always calls pullToRefresh.setRefreshing(false) before returning.
 */
final class StarDetailResponseCallback implements ApiCallback {
	
	final StarDetailActivtiy starDetailActivity;
	
	StarDetailResponseCallback(StarDetailActivtiy starDetailActivity) {
		this.starDetailActivity = starDetailActivity;
	}

	@Override
	public final void onRequestError(final HttpMethod method, final ApiPath path,
			final ApiRequest request) {
		starDetailActivity.pullToRefresh.setRefreshing(false);
	}

	@Override
	public final void onRequestSuccess(final HttpMethod method, final ApiPath path,
			final ResponseData data, final ApiRequest request) {
		// The check is by identity: a response for a request that a later refresh has replaced is
		// dropped, so older results cannot overwrite newer ones.
		if (data == null || starDetailActivity.request != request) {
			starDetailActivity.pullToRefresh.setRefreshing(false);
			return;
		}
		starDetailActivity.emptyContainer.setVisibility(View.GONE);
		// The cast expects a ResponseMoreStarData body; any other subtype throws
		// ClassCastException.
		final ResponseMoreStarData moreStarData = (ResponseMoreStarData) data;
		// The offset is stored before the items are applied, so the next page request continues
		// from it.
		starDetailActivity.scrollLoader.setOffset(moreStarData.getOffset());
		// When scrollLoader.isLoadingMore() is false, the adapter is bound again, which also resets
		// the grid's scroll position.
		if (starDetailActivity.scrollLoader.isLoadingMore()) {
			starDetailActivity.adapter.setItems(moreStarData.getContent(), true);
		} else {
			starDetailActivity.adapter.setItems(moreStarData.getContent(), false);
			starDetailActivity.gridView.setAdapter(starDetailActivity.adapter);
		}
		starDetailActivity.pullToRefresh.setRefreshing(false);
	}

}
