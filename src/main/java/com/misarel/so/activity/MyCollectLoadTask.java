/*
 * Loads the first page of the collection list: builds a collection request with the arguments "0"
 * and "16", stores it on the activity, sends it signed and paged, and binds the load-more
 * controller to that same request.
 */
package com.misarel.so.activity;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;

final class MyCollectLoadTask implements Runnable {
	
	final MyCollectActivity myCollectActivity;
	
	MyCollectLoadTask(final MyCollectActivity myCollectActivity) {
		this.myCollectActivity = myCollectActivity;
	}
	
	@Override
	public final void run() {
		myCollectActivity.request = RequestCache.createRequest(ApiRequestFactory.getInstance()
				.collectionListRequest("0", "16"), myCollectActivity);
		ApiRequestFactory.getInstance().sendSignedPaged(myCollectActivity.request);
		myCollectActivity.loadMoreController.bindRequest(myCollectActivity.request);
	}

}
