/*
 * Contract for a list footer that shows has-more, loading or retry, can clear its text, and
 * exposes its view.
 */
package com.misarel.so.view.behavior;

import android.view.View;

public interface FooterState {

	public void showHasMore();

	public void showLoading();

	public void showRetry();

	public void clearText();
	
	public View getView();
}
