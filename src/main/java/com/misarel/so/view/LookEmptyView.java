package com.misarel.so.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.view.behavior.EmptyState;

import java.util.List;

/**
 * Placeholder shown over a list until its request answers: loading, then retry on failure (a tap
 * sends the request again). The host hides it on success or shows behavior.showEmpty().
 */
public class LookEmptyView extends FrameLayout implements ApiRequest.ResponseListener {

	public enum LoadState {
		LOADSTATE_LOADING, LOADSTATE_RETRY
	}

	public EmptyState behavior;
	/** Requests that a retry sends together; null while a single request is bound. */
	List<ApiRequest> requests;
	private ApiRequest request;

	public LookEmptyView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehavior(EmptyState behavior, ApiRequest request) {
		this.behavior = behavior;
		addView(behavior.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bindListener(request);
	}

	/**
	 * Follows a new request: shows loading until it fails.
	 */
	public void bindListener(ApiRequest request) {
		this.request = request;
		if (request != null) {
			request.addListener(this);
		}
		setOnClickListener(null);
		setLoadState(LoadState.LOADSTATE_LOADING);
	}

	public void setLoadState(LoadState state) {
		if (state == LoadState.LOADSTATE_LOADING) {
			behavior.showLoading();
		} else {
			behavior.showRetry();
		}
	}

	@Override
	public void onSuccess(ResponseData data, ApiRequest request) {
	}

	@Override
	public void onFailure(ApiRequest request) {
		if (request != this.request) {
			return;
		}
		setLoadState(LoadState.LOADSTATE_RETRY);
		setOnClickListener(new EmptyViewReloadListener(this, request));
	}
}
