/*
 * Reload handler for a LookEmptyView. On click it resends either the view's whole requests list or
 * the single request given here. It then switches the view to its loading state and clears its
 * click listener, so further taps do nothing until a listener is set again.
 */
package com.misarel.so.view;

import android.view.View;

import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;

final class EmptyViewReloadListener implements View.OnClickListener {

	final LookEmptyView emptyView;
	private final ApiRequest request;

	EmptyViewReloadListener(LookEmptyView emptyView,
			ApiRequest request) {
		this.emptyView = emptyView;
		this.request = request;
	}

	@Override
	public final void onClick(View v) {
		// A non-null requests list replaces the single request: every request in it is resent and
		// request is ignored.
		if (emptyView.requests != null) {
			for (ApiRequest req : emptyView.requests) {
				if (req.getRequest() == null || req.getRequest().getEndpoint() == null || !req.getRequest().getEndpoint().toString().toLowerCase().startsWith("http:")) {
					ApiRequestFactory.getInstance().sendSigned(req);
				} else {
					ApiRequestFactory.getInstance().sendSignedPaged(req);
				}
			}
		} else {
			if (request.getRequest() == null || request.getRequest().getEndpoint() == null || !request.getRequest().getEndpoint().toString().toLowerCase().startsWith("http:")) {
				ApiRequestFactory.getInstance().sendSigned(request);
			} else {
				ApiRequestFactory.getInstance().sendSignedPaged(request);
			}
		}
		emptyView.setLoadState(LookEmptyView.LoadState.LOADSTATE_LOADING);
		emptyView.setOnClickListener(null);
	}
}
