/*
 * On a tap, starts SearchResultActivity with the star name at this position under the key "data".
 * The name is read from adapter.items at click time.
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarel.so.activity.SearchResultActivity;

final class MoreStarClickListener implements View.OnClickListener {
	final MoreStarAdapter adapter;
    private final int position;

    MoreStarClickListener(MoreStarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("data", adapter.items
				.get(this.position).getName());
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
