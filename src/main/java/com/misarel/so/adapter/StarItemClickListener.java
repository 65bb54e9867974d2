/*
 * Starts MatchStarDetailActivity for the star id captured at bind time, passed as a string extra
 * under "StarId".
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.view.View;

import com.misarel.so.activity.MatchStarDetailActivity;

final class StarItemClickListener implements View.OnClickListener {
	final StarAdapter adapter;
    private final int starId;

    StarItemClickListener(StarAdapter adapter, int starId) {
        this.adapter = adapter;
        this.starId = starId;
    }

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, MatchStarDetailActivity.class);
		intent.putExtra("StarId", new StringBuilder(String.valueOf(starId)).toString());
		adapter.context.startActivity(intent);
	}
}
