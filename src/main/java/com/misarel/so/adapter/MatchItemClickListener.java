/*
 * Opens MatchDetailActivity when a match row is tapped. It passes the match id of the row's
 * position as a string extra named "matchId".
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarel.so.activity.MatchDetailActivity;

final class MatchItemClickListener implements View.OnClickListener {
	final MatchListAdapter adapter;
    private final int position;

    MatchItemClickListener(MatchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, MatchDetailActivity.class);
		Bundle bundle = new Bundle();
		// The id is read from adapter.items at click time, so it is the id of whatever item sits
		// at this position when the row is tapped.
		bundle.putString("matchId",
				new StringBuilder(String.valueOf(adapter.items
						.get(this.position).getMatch_id())).toString());
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
