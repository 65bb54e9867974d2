/*
 * Contract for a placeholder view that shows a loading, retry or empty state.
 */
package com.misarel.so.view.behavior;

import android.view.View;

public interface EmptyState {

	public void showLoading();

	public void showRetry();

	public void showEmpty();

	public View getView();
}
