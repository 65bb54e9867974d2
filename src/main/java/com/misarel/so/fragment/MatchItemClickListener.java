/*
 * Opens MatchDetailActivity for a tapped match, passing its match id as a string extra under the
 * key matchId.
 */
package com.misarel.so.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.misarel.so.activity.MatchDetailActivity;
import com.misarel.so.api.model.ResponseMatchData;

/** 配对点击listView Item跳转页面 */
final class MatchItemClickListener implements AdapterView.OnItemClickListener {
    final MatchFragment fragment;

    MatchItemClickListener(MatchFragment matchFragment) {
        fragment = matchFragment;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> adapterView, View view, int position,
            long id) {
        // 监听到点击Item，跳转配对详细页面
        if (position < 1 || position > fragment.matchItems.size()) return;
        // Position 0 is the header and positions above matchItems.size() belong to the footer, so
        // only positions 1 to size get here. For example, with 3 matches, positions 1 to 3 map to
        // indexes 0 to 2.
        Intent intent = new Intent(fragment.getActivity(), MatchDetailActivity.class);
        Bundle bundle = new Bundle();

        // 由于有头部，位置需要减一
        bundle.putString("matchId", fragment.matchItems.get(position - 1)
                .getMatch_id() + "");
        intent.putExtras(bundle);
        fragment.getActivity().startActivity(intent);
    }
}
