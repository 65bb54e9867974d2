/*
 * Receives responses for the topics grid. An error, or data that is empty or stale, only stops the
 * refresh spinner. Data for the current request hides the empty placeholder, records the new
 * offset, and either appends the items when loading more or replaces them and binds the adapter
 * again.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseTopicData;

/**
 * Applies topic responses to the grid and always calls pullToRefresh.setRefreshing(false) before returning.
 */
final class TopicsResponseCallback implements ApiCallback {
	
	final TopicsActivity topicsActivity;
	
	TopicsResponseCallback(TopicsActivity topicsActivity) {
		this.topicsActivity = topicsActivity;
	}

	@Override
	public final void onRequestError(final HttpMethod method, final ApiPath path,
			final ApiRequest request) {
		topicsActivity.pullToRefresh.setRefreshing(false);
	}

	@Override
	public final void onRequestSuccess(final HttpMethod method, final ApiPath path,
			final ResponseData data, final ApiRequest request) {
		// The identity check against the activity's latest request drops responses for requests
		// that a later refresh has replaced.
		if (data == null || topicsActivity.request != request) {
			topicsActivity.pullToRefresh.setRefreshing(false);
			return;
		}
		topicsActivity.emptyContainer.setVisibility(View.GONE);
		// The cast assumes a ResponseTopicData body.
		final ResponseTopicData topicData = (ResponseTopicData) data;
		topicsActivity.scrollLoader.setOffset(topicData.getOffset());
		// Only a fresh load binds the adapter again; appended pages leave the grid's adapter
		// binding as it is.
		if (topicsActivity.scrollLoader.isLoadingMore()) {
			topicsActivity.adapter.setItems(topicData.getDataArr(), true);
		} else {
			topicsActivity.adapter.setItems(topicData.getDataArr(), false);
			topicsActivity.gridView.setAdapter(topicsActivity.adapter);
		}
		topicsActivity.pullToRefresh.setRefreshing(false);
	}

}
