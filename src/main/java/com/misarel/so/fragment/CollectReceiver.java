/*
 * Listens for local broadcasts that carry an item id and a collect flag. It copies that flag onto
 * each matching star in the search fragment's adapter, then redraws the grid.
 */
package com.misarel.so.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misarel.so.api.model.ComponentStar;

final class CollectReceiver extends BroadcastReceiver {
    final WaterfallSearchFragment fragment;

    CollectReceiver(WaterfallSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as false. A missing itemId is null, and TextUtils.equals then
        // matches components whose id is also null.
        boolean isCollect = intent.getBooleanExtra("collect", false);
        String itemId = intent.getStringExtra("itemId");
        for (int i = 0; i < fragment.adapter.wrappers.size(); i++) {
            // Every match is updated, not only the first, and every component must be a
            // ComponentStar or the cast throws.
            if (TextUtils.equals(itemId, ((ComponentStar) fragment.adapter.wrappers.get(i).getComponent()).getItemId())) {
                ((ComponentStar) fragment.adapter.wrappers.get(i).getComponent()).setIsLiked(isCollect);
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
};
