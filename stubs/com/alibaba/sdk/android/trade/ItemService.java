/*
 * Stand-in for the Alibaba SDK's item service, which is not served: Taobao and Tmall cannot be
 * reached here, so showing an item never leads to a trade; the callback gets onFailure with
 * ResultCode.SERVICE_UNAVAILABLE, posted to the main thread.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class ItemService {

	public void showItemDetailByItemId(Activity activity, final TradeProcessCallback callback,
			TaeWebViewUiSettings settings, long itemId, int itemType, Map<String, String> params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(ResultCode.SERVICE_UNAVAILABLE.code, "trade service not available");
			}
		});
	}
}
