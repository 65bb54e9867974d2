/*
 * Stand-in for the Alibaba SDK's trade callback, which is not served: told whether a trade was
 * paid or failed.
 */
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
	void onFailure(int code, String msg);

	void onPaySuccess(TradeResult tradeResult);
}
