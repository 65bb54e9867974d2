/*
 * Opens a screen for the tapped star row. In search mode it opens SearchResultActivity with the
 * star's name in the extra "data"; otherwise it opens ActivityMatch with no extras. The item is
 * read from the adapter's list at click time, so it reflects a list swapped in after the row was
 * built.
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarel.so.activity.ActivityMatch;
import com.misarel.so.activity.SearchResultActivity;

final class HomeStarClickListener implements View.OnClickListener {

    private final int position;
    final HomeStarAdapter adapter;


    HomeStarClickListener(HomeStarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.searchMode) {
            Intent intent = new Intent(this.adapter.context, SearchResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("data", this.adapter.items.get(position).getName());
            intent.putExtras(bundle);
            this.adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(this.adapter.context, ActivityMatch.class);
            this.adapter.context.startActivity(intent);
        }

    }
}
