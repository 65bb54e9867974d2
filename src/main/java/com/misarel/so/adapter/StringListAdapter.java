/*
 * Shows a list of strings, each as a TextView row inflated from home_item_style_string. Clicking a
 * row passes its position to StringItemClickListener, which reads context and items from this
 * adapter to start a search. items stays null until setItems is called, and getCount, getItem and
 * getView all dereference it, so setItems must come first.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misarel.so.R;

import java.util.List;

/**
 * 主页卡片的ListView的Adapter类
 */
public final class StringListAdapter extends BaseAdapter {
	/** 上下文 */
	Context context;
	/**
	 * 列表数据
	 */
	List<String> items;
	/**
	 * 构造时固定为true
	 */
	private final boolean ready;

	/**
	 * 构造器
	 * @param context
	 *            上下文
	 */
	public StringListAdapter(Context context) {
		// Delegates to the private constructor, which sets context and ready. The byte argument is
		// not read there.
		this(context, (byte) 0);
	}

	/**
	 * 构造器
	 * @param context
	 *            上下文
	 * @param flag
	 *            标志位
	 */
	private StringListAdapter(Context context, byte flag) {
		this.context = context;
		this.ready = true;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public final void setItems(List<String> items) {
		// Keeps the caller's list reference and does not call notifyDataSetChanged. A list already
		// showing this adapter needs that call to redraw.
		this.items = items;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Throws if setItems has not been called, since items is still null then.
		return this.items.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int i) {
		return this.items.get(i);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int i) {
		return i;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		StringViewHolder holder = null;
		// A view is inflated only when none is recycled or the recycled one has no tag. Otherwise
		// its holder is reused.
		if (view == null || view.getTag() == null) {
			holder = new StringViewHolder();
			view = LayoutInflater.from(context).inflate(
						R.layout.home_item_style_string, null);
			holder.titleView = (TextView) view
						.findViewById(R.id.home_item_string_textview);
			view.setTag(holder);
		} else {
			holder = (StringViewHolder) view.getTag();
		}
		// 设置标题文字
		holder.titleView.setText(items.get(i));
		// A new listener is set on each bind because a recycled view may now stand for a different
		// position.
		view.setOnClickListener(new StringItemClickListener(this, i));
		return view;
	}

	/**
	 * 列表项的ViewHolder
	 */
	final class StringViewHolder {
		/**
		 * 文字控件
		 */
		TextView titleView;
	}
}
