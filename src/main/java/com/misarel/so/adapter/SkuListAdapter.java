/*
 * Lists ComponentStarItem.DataItem rows, each drawn by a SkuItemView kept in a holder tagged on
 * the row view. Clicking a row hands its position to SkuItemClickListener, which reads context and
 * items straight from this adapter.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.misarel.so.api.model.ComponentStarItem;
import com.misarel.so.view.SkuItemView;

import java.util.ArrayList;

/**
 * SKU列表ListView的Adapter
 */
public final class SkuListAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	Context context;

	ArrayList<ComponentStarItem.DataItem> items;

	public SkuListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<ComponentStarItem.DataItem>();
	}

	/**
	 * isRefresh false clears the list before adding, and true appends. A null list leaves the data
	 * as is but still notifies. For example, 20 items plus a refresh page of 10 gives 30.
	 */
	public final void setItems(ArrayList<ComponentStarItem.DataItem> newItems,
				boolean isRefresh) {
		if (newItems != null) {
			if (!isRefresh) {
				if (items != null) {
					items.clear();
				}
				notifyDataSetChanged();
			}
			items.addAll(newItems);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// An out-of-range position throws from ArrayList.get rather than returning null.
		return items != null && items.get(position) != null ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ComponentStarItem.DataItem item = items.get(position);
		SkuViewHolder holder = null;
		// A SkuItemView is built only when no tagged view is recycled. Its root view carries the
		// holder so later calls can reuse it.
		if (convertView == null || convertView.getTag() == null) {
			holder = new SkuViewHolder();
			SkuItemView itemView = new SkuItemView(context);
			convertView = itemView.getRootView();
			holder.setItemView(itemView);
			convertView.setTag(holder);
		} else {
			holder = (SkuViewHolder) convertView.getTag();
		}
		// Binds on every call, so a recycled view shows this row's item.
		holder.getItemView().bind(item);
		// A new listener is set on each bind because a recycled view may now stand for a different
		// position.
		convertView.setOnClickListener(new SkuItemClickListener(this, position));
		return convertView;
	}

	final class SkuViewHolder {

		private SkuItemView itemView;

		public final SkuItemView getItemView() {
			return itemView;
		}

		public final void setItemView(SkuItemView itemView) {
			this.itemView = itemView;
		}

	}

}
