/*
 * Shows the linked item groups of a ComponentStarDetail, one row per group, with a title and up to
 * three square images side by side. setDetail keeps only groups whose data list is non-empty and
 * notifies the list. getView builds a row's three ImageViews once, then shows or hides them to
 * match the group's size. Each bound row gets a SkuListClickListener for this adapter and its
 * position.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.api.model.ComponentStarItem;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;

import java.util.ArrayList;

public final class StarDetailAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	Context context;

	ComponentStarDetail detail;
	ArrayList<ComponentStarDetail.LinkedItem> linkedItems;

	private int screenWidth;

	public StarDetailAdapter(Context context) {
		this.context = context;
		// The list starts empty, so getCount is 0 until setDetail is called.
		if (linkedItems == null) {
			linkedItems = new ArrayList<ComponentStarDetail.LinkedItem>();
		}
		// Read once here and used to size the images in every row.
		screenWidth = LookApplication.getInstance().getScreenSize();
	}

	public final void setDetail(ComponentStarDetail detail) {
		this.detail = detail;
		// detail must not be null. Linked items without images are skipped, so getView never
		// meets one.
		this.linkedItems = new ArrayList<ComponentStarDetail.LinkedItem>();
		for (ComponentStarDetail.LinkedItem item : detail.getLinkedArr()) {
			if (item.getDataArr().size() != 0) {
				this.linkedItems.add(item);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return linkedItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return linkedItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<ComponentStarItem.DataItem> arr = linkedItems.get(position).getDataArr();
		StarViewHolder holder = null;
		// Only a null convertView triggers inflation. Any recycled view is assumed to carry a
		// StarViewHolder tag.
		if (convertView == null) {
			holder = new StarViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_viewpager_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.view_viewpager_item_title);
			// 三张图片并排显示，中间一张左右留边距
			LinearLayout viewpager = (LinearLayout) convertView
						.findViewById(R.id.view_viewpager_contain);
			// Each image side is the screen width minus the two 3dp margins around the middle
			// image, divided by three. For example, with 1080 px and dpToPx(6) giving 18, each
			// side is (1080 − 18) / 3 = 354 px.
			int size = (this.screenWidth - ViewUtils.dpToPx(6.0f)) / 3;
			LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(size,
						size, 1.0f);
			LinearLayout.LayoutParams centerLp = new LinearLayout.LayoutParams(size,
						size, 1.0f);
			centerLp.leftMargin = ViewUtils.dpToPx(3.0f);
			centerLp.rightMargin = ViewUtils.dpToPx(3.0f);
			holder.imageViews = new ImageView[3];
			for (int i = 0; i < holder.imageViews.length; i++) {
				holder.imageViews[i] = new ImageView(context);
				holder.imageViews[i].setPadding(1, 1, 1, 1);
				holder.imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageViews[i].setBackgroundResource(R.drawable.bg_viewpager_item);
				// Only the middle image gets the params with left and right margins. The outer two
				// share mainLp.
				if (i == 1) {
					viewpager.addView(holder.imageViews[i], centerLp);
					continue;
				}
				viewpager.addView(holder.imageViews[i], mainLp);
			}
			convertView.setTag(holder);
		} else {
			holder = (StarViewHolder) convertView.getTag();
		}

		// 设置标题文字
		holder.titleView.setText(linkedItems.get(position).getTitle());

		// 设置图片
		int totalVisible = arr.size();
		if (totalVisible == 0) {
			// 隐藏主组件
			convertView = null;
		} else {
			// One image shows only the first view, and two show the first two. Three or more show
			// three, and any images past the third are not shown. Visibility is set on every bind
			// because a recycled row may have shown a different count.
			if (totalVisible == 1) {
				holder.imageViews[0].setVisibility(View.VISIBLE);
				holder.imageViews[1].setVisibility(View.GONE);
				holder.imageViews[2].setVisibility(View.GONE);
				ImageUtil.displayImage(arr.get(0).getImageUrl(), holder.imageViews[0]);
			} else if (totalVisible == 2) {
				holder.imageViews[0].setVisibility(View.VISIBLE);
				holder.imageViews[1].setVisibility(View.VISIBLE);
				holder.imageViews[2].setVisibility(View.GONE);
				ImageUtil.displayImage(arr.get(0).getImageUrl(), holder.imageViews[0]);
				ImageUtil.displayImage(arr.get(1).getImageUrl(), holder.imageViews[1]);
			} else if (totalVisible >= 3) {
				holder.imageViews[0].setVisibility(View.VISIBLE);
				holder.imageViews[1].setVisibility(View.VISIBLE);
				holder.imageViews[2].setVisibility(View.VISIBLE);
				ImageUtil.displayImage(arr.get(0).getImageUrl(), holder.imageViews[0]);
				ImageUtil.displayImage(arr.get(1).getImageUrl(), holder.imageViews[1]);
				ImageUtil.displayImage(arr.get(2).getImageUrl(), holder.imageViews[2]);
			}
			// A new listener is set on each bind because a recycled row may now stand for another
			// position.
			convertView.setOnClickListener(new SkuListClickListener(this, position));
		}

		return convertView;
	}

	static final class StarViewHolder {
		TextView titleView;
		ImageView[] imageViews;
	}

}
