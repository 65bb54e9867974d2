/*
 * When a SKU row is clicked, opens the item detail for the SKU at a fixed list position through
 * the SDK's ItemService and reports the outcome to a SkuTradeCallback.
 */
package com.misarel.so.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

/**
 * SKU Item点击事件
 */
final class SkuItemClickListener implements View.OnClickListener {

	private final int position;
	final SkuListAdapter adapter;

	SkuItemClickListener(SkuListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * The adapter's context must be an Activity or the cast throws. The item's sourceId must parse
	 * as a long. A source equal to "taobao" passes 1 and any other source passes 2. The item is
	 * read at click time, so the position indexes the list as it is then.
	 */
	@Override
	public final void onClick(View v) {
		//调用手淘详情
		AlibabaSDK.getService(ItemService.class).showItemDetailByItemId(
					(Activity) this.adapter.context, new SkuTradeCallback(this),
					new TaeWebViewUiSettings(), Long.parseLong(this.adapter.items
								.get(position).getSourceId()),
					"taobao".equals(this.adapter.items.get(position).getSource()) ? 1 : 2,
					null);
	}

}
