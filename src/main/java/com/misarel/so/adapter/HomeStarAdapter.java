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

/**
 * List of star entries. Each view is built fresh, and a tap acts on the star's name.
 */
public final class HomeStarAdapter extends BaseAdapter {

    List<ComponentHomeItem> items;
    Context context;

    /**
     * Set only by the constructor and always true, so HomeStarClickListener always takes the
     * search branch.
     */
    final boolean searchMode;

    public HomeStarAdapter(Context paramContext) {
        this(paramContext, (byte) 0);
    }

    private HomeStarAdapter(Context paramContext, byte paramByte) {
        this.context = paramContext;
        this.searchMode = true;
    }

    public final void setItems(List<ComponentHomeItem> paramList) {
        this.items = paramList;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // A new view is inflated on every call and the recycled view is ignored.
        paramView = LayoutInflater.from(this.context).inflate(R.layout.layout_home_star, null);

        HomeStarItem homeStarItem = (HomeStarItem) paramView.findViewById(R.id.home_star_item_content_image);

        // A null or empty list yields a null view.
        if ((this.items == null) || (this.items.size() == 0)) {
            paramView = null;
        } else {
            homeStarItem.setData(this.items.get(paramInt));

            TextView starNameText = (TextView) paramView.findViewById(R.id.home_star_item_content_text);

            // Names of six or more characters are forced onto one line. Both branches use 14sp.
            if (items.get(paramInt).getName().length() >= 6) {
                starNameText.setTextSize(14.0f);
                starNameText.setSingleLine();
                starNameText.setText(this.items.get(paramInt).getName());
            } else {
                starNameText.setTextSize(14.0f);
                starNameText.setText(this.items.get(paramInt).getName());
            }

            homeStarItem.setOnClickListener(new HomeStarClickListener(this, paramInt));
        }
        return paramView;
    }
}
