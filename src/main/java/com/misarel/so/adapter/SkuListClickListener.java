/*
 * Opens SkuListActivity for one linked item of a StarDetailAdapter, passing the adapter's detail
 * object as "data" and the title at the stored position as "query". Both are read at click time.
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarel.so.activity.SkuListActivity;

final class SkuListClickListener implements View.OnClickListener {

    private final int position;
    final StarDetailAdapter adapter;

    SkuListClickListener(StarDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, SkuListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", adapter.detail);
        bundle.putString("query", adapter.linkedItems.get(position).getTitle());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
