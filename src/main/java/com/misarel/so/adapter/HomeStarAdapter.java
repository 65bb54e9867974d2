/*
 * Lists star items: each row shows the item's image through HomeStarItem and its name, and a tap
 * goes to HomeStarClickListener with the row position. setItems swaps the backing list but does
 * not call notifyDataSetChanged.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misarel.so.R;
import com.misarel.so.api.model.ComponentHomeItem;
import com.misarel.so.view.HomeStarItem;

import java.util.List;

public final class HomeStarAdapter extends BaseAdapter {

    List<ComponentHomeItem> items;
    Context context;

    /**
     * Set to true by the only constructor path, so taps always open the search screen.
     */
    final boolean searchMode;

    public HomeStarAdapter(Context context) {
        this(context, (byte) 0);
    }

    /**
     * The flag argument is ignored.
     */
    private HomeStarAdapter(Context context, byte flag) {
        this.context = context;
        this.searchMode = true;
    }

    public final void setItems(List<ComponentHomeItem> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_home_star, null);

        HomeStarItem homeStarItem = (HomeStarItem) convertView.findViewById(R.id.home_star_item_content_image);

        // A null or empty list gives back a null row.
        if ((this.items == null) || (this.items.size() == 0)) {
            convertView = null;
        } else {
            homeStarItem.setData(this.items.get(position));

            TextView starNameText = (TextView) convertView.findViewById(R.id.home_star_item_content_text);

            // Names of six or more characters are forced onto one line; both branches use 14sp
            // text.
            if (items.get(position).getName().length() >= 6) {
                starNameText.setTextSize(14.0f);
                starNameText.setSingleLine();
                starNameText.setText(this.items.get(position).getName());
            } else {
                starNameText.setTextSize(14.0f);
                starNameText.setText(this.items.get(position).getName());
            }

            homeStarItem.setOnClickListener(new HomeStarClickListener(this, position));
        }
        return convertView;
    }
}
