/*
 * Answers the load-more footer's reload by sending the activity's current topics request again,
 * signed and paged, without creating a new one.
 */
package com.misarel.so.activity;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.view.LoadMoreFooter;

final class TopicsReloadListener implements LoadMoreFooter.LoadMoreListener {
	
	final TopicsActivity topicsActivity;
	
	TopicsReloadListener(TopicsActivity topicsActivity) {
		this.topicsActivity = topicsActivity;
	}
	
	@Override
	public final void reloadData() {
		ApiRequestFactory.getInstance().sendSignedPaged(topicsActivity.request);
	}

}
