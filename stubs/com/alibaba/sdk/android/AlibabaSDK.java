/*
 * Stand-in for the Alibaba (Taobao TAE) SDK, which is not served: init succeeds, and its one
 * service, ItemService, can never complete a trade here.
 */
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.trade.ItemService;

public final class AlibabaSDK {

	private static final ItemService ITEM_SERVICE = new ItemService();

	private AlibabaSDK() {
	}

	public static void asyncInit(Context context) {
	}

	public static <T> T getService(Class<T> type) {
		return type == ItemService.class ? type.cast(ITEM_SERVICE) : null;
	}
}
