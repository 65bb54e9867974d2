package com.misarel.so.activity;

import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ProgressCallback;
import com.misarel.so.api.model.ResponseData;

/**
 * Meets the ProgressCallback contract for the picture activity with empty bodies, so progress,
 * errors and successes are all received and ignored. Passing it where a callback is needed lets a
 * request run with no progress display or result handling in the activity.
 */
final class PictureUploadNoopCallback implements ProgressCallback {
	
	final ActivityGetPicture pictureActivity;
	
	PictureUploadNoopCallback(final ActivityGetPicture pictureActivity) {
		this.pictureActivity = pictureActivity;
	}

	@Override
	public final void onProgress(final int current, final int total) {
	}

	@Override
	public final void onRequestError(final HttpMethod method, final ApiPath path,
			final ApiRequest request) {
	}

	@Override
	public final void onRequestSuccess(final HttpMethod method, final ApiPath path,
			final ResponseData data, final ApiRequest request) {
	}

}
