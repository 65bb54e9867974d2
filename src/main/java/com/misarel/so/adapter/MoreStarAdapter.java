/*
 * Shows stars as rows, each with a cover image sized to its aspect ratio, a name and an image
 * total. Tapping a row starts a search for that star's name. setItems filters incoming data and
 * loads it into the adapter's own list. getView reuses rows through MoreStarViewHolder tags and
 * reads each item's width and height strings to size its image.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.ComponentHomeItem;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class MoreStarAdapter extends BaseAdapter {
	Context context;
	ArrayList<ComponentHomeItem> items;

	public MoreStarAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	/**
	 * Entries whose height string is exactly "0" are removed from the caller's list itself, so the
	 * passed list is changed. Without append, the current items are cleared first. A null list
	 * leaves the items as they are and only notifies observers.
	 */
	public final void setItems(ArrayList<ComponentHomeItem> list,
			boolean append) {
		if (list != null) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext())
				if (TextUtils.equals("0", ((ComponentHomeItem) iterator.next()).getHeight()))
					iterator.remove();
			if (!append) {
				if (this.items != null)
					this.items.clear();
				notifyDataSetChanged();
			}
			this.items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public final int getCount() {
		if (this.items != null)
			return this.items.size();
		return 0;
	}

	public final Object getItem(int position) {
		if ((this.items != null) && (this.items.get(position) != null))
			return this.items.get(position);
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MoreStarViewHolder holder;
		if (convertView == null) {
			holder = new MoreStarViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.layout_morestar_itemview, null);
			holder.image = ((ImageView) convertView
					.findViewById(R.id.morestar_itemview_image));
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.morestar_itemview_textname));
			holder.countText = ((TextView) convertView
					.findViewById(R.id.morestar_itemview_textcount));
			convertView.setTag(holder);
		} else {
			holder = (MoreStarViewHolder) convertView.getTag();
		}

		String waterWidth = this.items.get(position).getWidth();
		String waterHeight = this.items.get(position).getHeight();
		ImageView image = holder.image;
		int waterWidth2 = LookApplication.getScreenSize();
		int childrenMargin = (int)context.getResources().getDimension(R.dimen.waterfall_child_margin);
		// The image is a third of the screen size less four child margins wide, and its height
		// keeps the item's aspect ratio. For example, with a screen of 1080 and a margin of 10,
		// childrenWidth is 1040 and the width is 346. An item 400 wide and 600 high gets
		// ceil(600/400*1040/3) = 520.
		float childrenWidth = waterWidth2 - 4*childrenMargin;
		float floatW = CommonUtils.parseFloat(waterWidth);
		float floatH = CommonUtils.parseFloat(waterHeight);
		int itemWidth = (int) ((childrenWidth));
		int itemHeight = (int) Math.ceil(floatH/floatW*childrenWidth/3.0F);
		LinearLayout.LayoutParams pramas = new LinearLayout.LayoutParams(itemWidth/3, itemHeight);
		image.setLayoutParams(pramas);
		ImageUtil.displayImage(this.items.get(position).getImage_url(),
				holder.image);
	    holder.nameText.setText(this.items.get(position).getName());
		// The total is shown with the suffix "张".
		holder.countText.setText(new StringBuilder(String.valueOf(items
				.get(position).getImage_total())).append("张").toString());
		// A new listener on every bind ties a recycled row to its current position.
		convertView.setOnClickListener(new MoreStarClickListener(
				this, position));
		return convertView;
	}

	final class MoreStarViewHolder {
		public ImageView image;
		public TextView nameText;
		public TextView countText;
	}
}
