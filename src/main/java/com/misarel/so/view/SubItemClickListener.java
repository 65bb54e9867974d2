/*
 * Click handler for one sub-item button. It toggles that value as the selection for its top-level
 * item in the owning menu's selectedItems, reports the region, season and style selections to the
 * menu's listener, and redraws the adapter so the button states follow.
 */
package com.misarel.so.view;

import android.text.TextUtils;
import android.view.View;

/** 子条目点击监听器，此类一般只来自被点击的子条目所属的适配器 */
final class SubItemClickListener implements View.OnClickListener {

	final SlideMenuView.SubItemAdapter adapter;
	private final int position;

	SubItemClickListener(SlideMenuView.SubItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String value = adapter.item.getSubItems()[position];
		// Clicking the value already selected stores null, which deselects it. Clicking any other
		// value replaces the earlier choice, so each title holds at most one value.
		if (TextUtils.equals(adapter.owner.selectedItems.get(adapter.item.getTitle()), value)) {
			// 取消选择
			adapter.owner.selectedItems.put(adapter.item.getTitle(), null);
		} else {
			adapter.owner.selectedItems.put(adapter.item.getTitle(), value);
		}
		// 回调监听
		if (adapter.owner.listener != null)
			adapter.owner.listener.onSelectionChanged(adapter.owner.selectedItems.get(SlideMenuView.labels[0]),
					adapter.owner.selectedItems.get(SlideMenuView.labels[1]),
					adapter.owner.selectedItems.get(SlideMenuView.labels[2]));

		// Only this adapter's grid is redrawn, since selections under other titles are unchanged.
		adapter.notifyDataSetChanged();
	}
}
