/*
 * Drives the match activity's upload progress bar. The progress panel is hidden when the upload
 * finishes or fails, and on finishing the activity's upload callback, if one is set, is told the
 * upload is complete.
 */
package com.misarel.so.activity;

import android.view.View;

import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ProgressCallback;
import com.misarel.so.api.model.ResponseData;

final class MatchProgressCallback implements ProgressCallback {
	
	final ActivityMatch matchActivity;
	
	MatchProgressCallback(final ActivityMatch matchActivity) {
		this.matchActivity = matchActivity;
	}
	
	@Override
	public final void onProgress(final int current, final int total) {
		// The percentage uses float division: 3 of 4 gives 0.75*100 = 75, where integer division
		// would give 0.
		final int progress = (int) ((float) current / total * 100);
		matchActivity.progressBar.setProgress(progress);
		// Completion is detected only when current equals total exactly.
		if (current == total) {
			matchActivity.progressContent.setVisibility(View.GONE);
			if (matchActivity.uploadCallback != null) {
				matchActivity.uploadCallback.onUploadComplete();
			}
		}
	}

	@Override
	public final void onRequestError(final HttpMethod method, final ApiPath path,
			final ApiRequest request) {
		matchActivity.progressContent.setVisibility(View.GONE);
	}

	@Override
	public final void onRequestSuccess(final HttpMethod method, final ApiPath path,
			final ResponseData data, final ApiRequest request) {
	}

}
