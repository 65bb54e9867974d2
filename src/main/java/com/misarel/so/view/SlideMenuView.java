/*
 * Builds a slide-out filter menu: a ListView of top-level menu items, each showing its title above
 * a grid of sub-item buttons, with an optional header on top. setMenuItems must run before
 * clearSelection or any row is drawn, since it inflates the layout and creates the three sub-item
 * adapters. Selections live in selectedItems, keyed by top-level item title. SubItemClickListener
 * updates that map and reports the values found under the three shared labels, and each
 * SubItemAdapter reads the map to draw its buttons' selected state.
 */
package com.misarel.so.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.model.SlideMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SlideMenuView extends RelativeLayout {

	/**
	 * Shared by every instance and overwritten by each constructor. SubItemClickListener reads the
	 * selections by these three keys, so a selection is reported only when its item title equals
	 * one of them.
	 */
	static String[] labels = new String[3];
	/** 选择条件变化监听器接口 */
	public interface SelectionListener {
		/**
		 * 当选择条件改变时回调此方法
		 * @param region 地点标签
		 * @param season 季节标签
		 * @param style 风格标签
		 */
		void onSelectionChanged(String region, String season, String style);
	}

	private LayoutInflater inflater;
	SelectionListener listener;

	/**
	 * One adapter per top-level item, indexed by list position. They are created once in
	 * setMenuItems and reattached each time a row is bound, so selection display survives row
	 * recycling.
	 */
	private SubItemAdapter[] subAdapters = new SubItemAdapter[3];
	private SlideMenuHeader header;
	private boolean showHeader;
	private SlideMenuHeader.OnHeaderClickListener headerListener;

	/** final成员，在将所有子条目的点击事件中直接引用 */
	final Map<String, String> selectedItems;

	public SlideMenuView(Context context, SelectionListener listener, SlideMenuHeader.OnHeaderClickListener headerListener) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new HashMap<String, String>();
		this.listener = listener;
		this.headerListener = headerListener;

		labels[0] = context.getString(R.string.region_label);
		labels[1] = context.getString(R.string.season_label);
		labels[2] = context.getString(R.string.style_label);
	}

	/**
	 * Does nothing unless setMenuItems last ran with showHeader true, because header is only
	 * created then.
	 */
	public void refreshHeader() {
		if (showHeader)
			header.refresh();
	}

	/**
	 * Shows the header by default.
	 */
	public void setMenuItems(List<SlideMenuItem> list) {
		setMenuItems(list, true);
	}

	/**
	 * Inflates the menu layout into this view, adds the header before the adapter is set, then
	 * builds sub-adapters for the first three list items. The list must hold at least three items,
	 * and because rows index subAdapters by position, only three rows can be drawn.
	 */
	public void setMenuItems(List<SlideMenuItem> list, boolean showHeader) {
		this.showHeader = showHeader;
		
		inflate(getContext(), R.layout.view_slide_menu, this);
		
		ListView listView = (ListView) findViewById(R.id.lv_slide_menu);
		
		if (showHeader) {
			header = new SlideMenuHeader(getContext());
			header.setOnHeaderClickListener(headerListener);
			// ListView passes adapter positions that exclude header views, so row positions still
			// line up with subAdapters indexes when the header is present.
			listView.addHeaderView(header);
		}
		listView.setAdapter(new SlideMenuAdapter(list));

		// 为每个一级条目创建子条目适配器
		subAdapters[0] = new SubItemAdapter(list.get(0));
		subAdapters[1] = new SubItemAdapter(list.get(1));
		subAdapters[2] = new SubItemAdapter(list.get(2));
	}

	/** 清空选择条件，并刷新界面 */
	public void clearSelection() {
		// Clearing the map leaves every title unselected, and notifying each sub-adapter redraws
		// its buttons as unselected. The listener is not called here. This needs setMenuItems to
		// have run first, since subAdapters starts with empty slots.
		selectedItems.clear();
		for (SubItemAdapter subAdapter : subAdapters) {
			subAdapter.notifyDataSetChanged();
		}
	}

	/** 列表适配器 */
	public final class SlideMenuAdapter extends BaseAdapter {

		private List<SlideMenuItem> items;

		public SlideMenuAdapter(List<SlideMenuItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row's holder when there is one, then binds the title and
			// attaches the sub-adapter whose index equals this row's position.
			MenuItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_menu_item, parent, false);
				holder = new MenuItemHolder();
				holder.subGrid = (NoScrollGridView) convertView.findViewById(R.id.nsgv_items);
				holder.title = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}

			// 设置本item的标题
			SlideMenuItem menuItem = items.get(position);
			holder.title.setText(menuItem.getTitle());
			// 设置对应位置的二级条目适配器到对应的GridView
			holder.subGrid.setAdapter(subAdapters[position]);

			return convertView;
		}

		/** ViewHolder */
		private final class MenuItemHolder {
			public TextView title;
			public NoScrollGridView subGrid;
		}
	}

	/** 子条目适配器，多个条目来自同一个菜单项 */
	public final class SubItemAdapter extends BaseAdapter {

		SlideMenuItem item;
		/** 所属的菜单视图，供点击监听器访问 */
		final SlideMenuView owner = SlideMenuView.this;

		public SubItemAdapter(SlideMenuItem item) {
			this.item = item;
		}

		@Override
		public int getCount() {
			return item.getSubItems().length;
		}

		@Override
		public Object getItem(int position) {
			return item.getSubItems()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_menu_sub_item, parent, false);
				holder = new SubItemHolder();
				holder.button = (Button) convertView.findViewById(R.id.btn_menu_sub_item);
				convertView.setTag(holder);
			} else {
				holder = (SubItemHolder) convertView.getTag();
			}

			holder.button.setText(item.getSubItems()[position]);
			// A button counts as selected when the map value for this item's title equals its
			// text. TextUtils.equals treats null against text as different, so a title cleared to
			// null selects no button.
			if (TextUtils.equals(selectedItems.get(item.getTitle()), item.getSubItems()[position])) {
				// 已选择
				holder.button.setSelected(true);
				holder.button.setTextColor(Color.WHITE);
			} else {
				holder.button.setSelected(false);
				holder.button.setTextColor(0xFF666666);
			}

			// A fresh listener is attached on every bind, because a recycled button may have been
			// showing a different position.
			holder.button.setOnClickListener(new SubItemClickListener(this, position));
			return convertView;
		}

		/** 用于显示一级条目下的子条目的ViewHolder */
		private final class SubItemHolder {
			public Button button;
		}
	}
}
