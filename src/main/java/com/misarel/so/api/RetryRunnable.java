/*
 * Carries an ApiRequest into the delayed Runnable that ApiRequest.onFinish posts when scheduling a
 * retry.
 */
package com.misarel.so.api;

/**
 * 重试请求
 *
 */
final class RetryRunnable implements Runnable {

    final ApiRequest request;

    RetryRunnable(ApiRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
    }
}
