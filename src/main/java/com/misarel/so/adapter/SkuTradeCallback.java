/*
 * Turns the SDK's trade outcome for a SKU into a toast message.
 */
package com.misarel.so.adapter;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.misarel.so.R;
import com.misarel.so.util.CommonUtils;
import com.taobao.tae.sdk.constant.ResultCode;

final class SkuTradeCallback implements TradeProcessCallback {

	final SkuItemClickListener owner;

	SkuTradeCallback(SkuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int code, String msg) {
		// Only the order-query exception code shows the error text. Every other failure code shows
		// the cancelled text.
		if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
			CommonUtils.showToastRes(R.string.sku_list_item2taobao_error);
		} else {
			CommonUtils.showToastRes(R.string.sku_list_item2taobao_cancelled);
		}
	}

	@Override
	public final void onPaySuccess(TradeResult tradeResult) {
		CommonUtils.showToastRes(R.string.sku_list_item2taobao_trade_success);
	}

}
