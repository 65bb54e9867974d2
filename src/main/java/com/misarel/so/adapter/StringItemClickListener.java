/*
 * When a string row is clicked, starts SearchResultActivity with that row's string in the extras
 * under the key "data".
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarel.so.activity.SearchResultActivity;

final class StringItemClickListener implements View.OnClickListener {

	private final int position;
	final StringListAdapter adapter;

	StringItemClickListener(StringListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The string is read from the adapter's list at click time, so the position indexes the
		// list as it is then.
		Intent intent = new Intent(this.adapter.context, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("data", this.adapter.items.get(position));
		intent.putExtras(bundle);
		this.adapter.context.startActivity(intent);
	}

}
