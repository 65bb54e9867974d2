/*
 * Opens ActivityMatch from the adapter's context with no extras, whichever row or item was tapped.
 */
package com.misarel.so.adapter;

import android.content.Intent;
import android.view.View;

import com.misarel.so.activity.ActivityMatch;

final class MatchClickListener implements View.OnClickListener {

    final MatchAdapter adapter;


    MatchClickListener(MatchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ActivityMatch.class);
        adapter.context.startActivity(intent);
    }
}
