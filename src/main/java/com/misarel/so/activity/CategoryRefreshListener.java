/*
 * On pull-to-refresh, builds a new star list request filtered by the activity's star title, stores
 * it in the activity's pendingCall, binds it to the load-more footer and the empty view, and then
 * sends it signed.
 */
package com.misarel.so.activity;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.yalantis.pulltorefresh.library.PullToRefreshView;

final class CategoryRefreshListener implements PullToRefreshView.OnRefreshListener {
	
	final CateGoryActivity categoryActivity;
	
	CategoryRefreshListener(final CateGoryActivity categoryActivity) {
		this.categoryActivity = categoryActivity;
	}

	@Override
    public final void onRefresh() {
    	// pendingCall is replaced first, so the footer and empty view below are bound to this new
    	// request and not to an older one.
    	categoryActivity.pendingCall = RequestCache.createRequest(ApiRequestFactory.getInstance()
    			.starListRequest(null, "", null, null, categoryActivity.starDetail.getTitle()),
    			categoryActivity);
    	categoryActivity.loadMoreFooter
				.bindRequest(categoryActivity.pendingCall);
		categoryActivity.emptyView.bindListener(categoryActivity.pendingCall);
		ApiRequestFactory.getInstance().sendSigned(categoryActivity.pendingCall);
    }
}
