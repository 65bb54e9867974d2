/*
 * Feeds a ListView with views built from ComponentWrapper records. setData drops records whose
 * height is the string "0". It then either replaces or appends to the list, wraps each record in a
 * WodfanComponent and groups records by action type, so each component gets the list of its
 * group-mates. getView reads wrappers and components at the same position, so the two lists must
 * stay index-aligned and change together. Row views are recycled through ComponentViewHolder tags,
 * and getItemViewType picks each row's type from ComponentFactory.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.component.ComponentBehavior;
import com.misarel.so.component.ComponentFactory;
import com.misarel.so.component.WodfanComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 首页ListView的Adapter
 */
public final class ComponentListAdapter extends BaseAdapter {

	/** 保存原始的数据 */
	public ArrayList<ComponentWrapper> wrappers;
	/**
	 * 保存view对应的组件
	 */
	private ArrayList<WodfanComponent> components;
	/**
	 * 子组件分组表，key为组件action的type值
	 */
	private HashMap<String, ArrayList<ComponentWrapper>> wrapperGroups;
	/** viewType总类数 */
	private int viewTypeCount;
	/**
	 * 列表显示模式
	 */
	private int displayMode;
	/**
	 * 默认为第一页数据
	 */
	private int initialPage;
	/** 请求处理 **/
	private ApiRequest handler;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 构造器
	 * @param context
	 *            上下文
	 */
	public ComponentListAdapter(final Context context) {
		this.context = context;
		this.wrappers = new ArrayList<ComponentWrapper>();
		this.components = new ArrayList<WodfanComponent>();
		this.wrapperGroups = new HashMap<String, ArrayList<ComponentWrapper>>();
		// Fixed at construction. ListView needs every value returned by getItemViewType to be
		// below this count.
		this.viewTypeCount = ComponentFactory.getComponentTypeCount();
		this.initialPage = 1;
		// Passed into every WodfanComponent that setData creates.
		displayMode = 1;
	}

	/**
	 * 获取同一父组件包含的子组件
	 * @param action
	 *            组件action的type值
	 * @return 同一父组件包含的子组件
	 */
	private ArrayList<ComponentWrapper> getWrappersByViewType(String action) {
		// Returns the cached group for an action type, or builds one by scanning all wrappers and
		// caching the result. A wrapper joins the group when it has a component and an action
		// whose type equals the argument.
		ArrayList<ComponentWrapper> relatedWrappers;
		// In setData the group has just been put into the map before this call, so the cached
		// branch is the one taken there.
		if (!wrapperGroups.containsKey(action)) {
			relatedWrappers = new ArrayList<ComponentWrapper>();
			for (int i = 0; i < wrappers.size(); i++) {
				if (wrappers.get(i).getComponent() != null
						&& wrappers.get(i).getComponent().getAction() != null
						&& TextUtils.equals(wrappers.get(i).getComponent().getAction()
							.getActionType(), action)) {
					relatedWrappers.add(wrappers.get(i));
				}
			}
			wrapperGroups.put(action, relatedWrappers);
		} else {
			relatedWrappers = wrapperGroups.get(action);
		}
		return relatedWrappers;
	}

	/**
	 * 将新的数据加入到数据源中
	 * @param newWrappers
	 *            新的数据源
	 */
	public final void setData(ArrayList<ComponentWrapper> newWrappers,
				boolean isRefresh) {
		if (newWrappers != null) {
			// 去除高度为0的组件
			for (Iterator<ComponentWrapper> iterator = newWrappers.iterator(); iterator
						.hasNext();) {
				ComponentWrapper componentWrapper = iterator.next();
				// The match is on the exact string, so values such as "0.0" or " 0" are kept.
				// Removal edits the caller's list in place.
				if (TextUtils.equals("0", componentWrapper.getHeight())) {
					iterator.remove();
				}
			}
			// isRefresh false replaces all data and clears the group cache. true appends. For
			// example, with 10 rows loaded, a page of 5 gives 15 rows when refreshing and 5 rows
			// when not.
			if (!isRefresh) {
				if (wrappers != null) {
					wrappers.clear();
				}
				if (components != null) {
					components.clear();
				}
				wrapperGroups.clear();
				this.notifyDataSetChanged();
			}
			wrappers.addAll(newWrappers);
			ArrayList<WodfanComponent> componentss = new ArrayList<WodfanComponent>();
			// A component is created for every wrapper, including ones with no component or
			// action. Those only skip the grouping step.
			for (int i = 0; i < newWrappers.size(); i++) {
				ComponentWrapper wrapper = newWrappers.get(i);
				WodfanComponent component = new WodfanComponent(context, wrapper,
							displayMode);
				component.setHandler(handler);
				WodfanComponent.initComponentWrapperAction(component);
				if (wrapper != null && wrapper.getComponent() != null
						&& wrapper.getComponent().getAction() != null
						&& wrapper.getComponent().getAction().getActionType() != null) {
					String action = wrapper.getComponent().getAction().getActionType();
					// 将组件加入到组件组中
					if (!wrapperGroups.containsKey(action)) {
						ArrayList<ComponentWrapper> list = new ArrayList<ComponentWrapper>();
						wrapperGroups.put(action, list);
					}
					if (!wrapperGroups.get(action).contains(wrapper)) {
						wrapperGroups.get(action).add(wrapper);
					}

					// 找到同组的组件，以便加入到viewpaging组件中
					component.setViewpagingComponents(getWrappersByViewType(action));
				}
				WodfanComponent.initComponentWrapperAction(component);
				componentss.add(component);
			}
			// Appended in the same order as wrappers, which keeps the two lists index-aligned for
			// getView.
			components.addAll(componentss);
		}
		this.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return wrappers != null ? wrappers.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// An out-of-range position throws from ArrayList.get rather than returning null.
		return wrappers != null && wrappers.get(position) != null ? wrappers
					.get(position) : null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public final int getItemViewType(int position) {
		// Position 0 and any position outside the list report type 0. Every other row takes the
		// factory's type for its wrapper.
		if (position > 0 && position < wrappers.size() && wrappers != null
					&& wrappers.get(position) != null) {
			return ComponentFactory.getComponentType(wrappers.get(position));
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The whole bind runs while holding the lock on the components list object.
		synchronized (components) {
			WodfanComponent component = components.get(position);
			ComponentViewHolder holder;
			// A fresh view is built from this row's component only when there is no recycled view
			// or it has no tag. Otherwise the recycled view's behavior is reused, which relies on
			// ListView only handing back views of the same view type.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ComponentViewHolder();
				ComponentBehavior behaviro = component.generateComponent();
				convertView = behaviro.getView();
				holder.setBehavior(behaviro);
				convertView.setTag(holder);
			} else {
				holder = (ComponentViewHolder) convertView.getTag();
			}
			ComponentWrapper wrapper = wrappers.get(position);
			// Rebinding runs on every call, so a recycled view drops the previous row's action, UI
			// and data and shows this position's.
			component.initAction(holder.getBehavior().getView());
			holder.getBehavior().initUI(component.getComponentBase());
			holder.getBehavior().adapte(wrapper);
			holder.getBehavior().initUIForActivity(component.getActivityType());
		}
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public final int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * Holds the behavior that built a row view, so a recycled view can be rebound without
	 * generating a new component view.
	 */
	public static final class ComponentViewHolder {
		private ComponentBehavior behavior;

		public final ComponentBehavior getBehavior() {
			return behavior;
		}

		public final void setBehavior(ComponentBehavior behaviro) {
			this.behavior = behaviro;
		}

	}
}
