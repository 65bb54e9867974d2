/*
 * Answers the load-more footer's reload by sending the activity's current star request again,
 * signed and paged, without building a new one.
 */
package com.misarel.so.activity;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.view.LoadMoreFooter;

final class StarDetailReloadListener implements LoadMoreFooter.LoadMoreListener {
	
	final StarDetailActivtiy starDetailActivity;
	
	StarDetailReloadListener(StarDetailActivtiy starDetailActivity) {
		this.starDetailActivity = starDetailActivity;
	}
	
	@Override
	public final void reloadData() {
		ApiRequestFactory.getInstance().sendSignedPaged(starDetailActivity.request);
	}

}
