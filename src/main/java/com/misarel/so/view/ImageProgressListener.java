/*
 * Shows image load progress as a rounded percentage in the CircularProgressLayout's progressText.
 */
package com.misarel.so.view;

/**
 * 进度更新监听器
 */
final class ImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

	final CircularProgressLayout progressLayout;

	ImageProgressListener(CircularProgressLayout layout) {
		progressLayout = layout;
	}

	@Override
	public final void onProgressUpdate(String imageUri, android.view.View view, int current, int total) {
        try {
            // Rounds to the nearest percent, e.g. 1 of 3 gives 33.33 + 0.5, truncated to "33%";
            // any exception is swallowed and the text stays as it was.
            progressLayout.progressText.setText(new StringBuilder(String.valueOf(
            		(int) ((float) current / total * 100.0F + 0.5F))).append("%").toString());
        } catch (Exception e) {
        }
	}
}
