/*
 * Handles taps on the swipe menu. Index 0, the delete button, sends a delete request for the match
 * at the row's position, with a MatchDeleteCallback that removes that row once the server
 * confirms.
 */
package com.misarel.so.fragment;

import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.swipemenulistview.SwipeMenuListView;

/** 左滑删除 */
final class MatchMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MatchFragment fragment;

    MatchMenuItemClickListener(MatchFragment matchFragment) {
        fragment = matchFragment;
    }

    @Override
    public final boolean onMenuItemClick(int position, int index) {
        // Any other index sends nothing.
        switch (index) {
            case 0:
                ApiRequestFactory.getInstance().sendSignedPaged(
                        RequestCache.createRequest(ApiRequestFactory.getInstance().deleteMatchRequest(
                                        fragment.matchItems.get(position).getMatch_id() + ""),
                                new MatchDeleteCallback(MatchMenuItemClickListener.this, position)));
                break;
        }

        return false;
    }
}
